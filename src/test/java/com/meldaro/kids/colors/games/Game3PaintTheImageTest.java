/*
 * Tests of the paint game: a shape is shown with six pencils, one of them in its colour. readRound
 * finds the target colour and image by matching the shown drawable against every colour's shapes.
 * pencil picks the right or a wrong pencil by comparing pencil drawables with that colour's
 * pencil. paint taps the right pencil, then checks the painted image and the spoken colour. The
 * popup must come after every third round.
 */
package com.meldaro.kids.colors.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.entities.Colors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class Game3PaintTheImageTest {
    private static final int[] PENCILS = {R.id.game_3_pencil_1, R.id.game_3_pencil_2, R.id.game_3_pencil_3,
            R.id.game_3_pencil_4, R.id.game_3_pencil_5, R.id.game_3_pencil_6};
    /**
     * Declared in this order so the recorder hears the first round's sound, and object is read
     * from an already built activity.
     */
    private final PlayedSounds sounds = new PlayedSounds();
    private final Game3PaintTheImage game = Robolectric.buildActivity(Game3PaintTheImage.class).setup().get();
    private final ImageView object = game.findViewById(R.id.game_3_object);
    /**
     * Set by readRound; pencil and paint depend on it having run for the current round.
     */
    private Colors color;
    private Colors.ColorImage image;

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int shown(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // Reads the round's target from the shape on show.
    private void readRound() {
        for (Colors c : Colors.values())
            for (int k = 0; k < 4; k++)
                if (c.getColorImage(k).shapeId == shown(object)) {
                    color = c;
                    image = c.getColorImage(k);
                    return;
                }
        throw new AssertionError("no shape on show");
    }

    private ImageView pencil(boolean right) {
        ImageView[] found = IntStream.of(PENCILS).mapToObj(id -> (ImageView) game.findViewById(id))
                .filter(p -> (shown(p) == color.pencilDrawableId) == right).toArray(ImageView[]::new);
        // Exactly one of six pencils must match the colour, leaving five; found[0] is the first
        // match in PENCILS order.
        assertEquals(right ? 1 : 5, found.length);
        return found[0];
    }

    private void paint() {
        idle(1100);
        pencil(true).performClick();
        // 500 ms lets the paint show; a further 2100 ms lets the round finish before the next one
        // is read.
        idle(500);
        assertEquals(image.imageId, shown(object));
        assertTrue(sounds.last(color.colorSoundId));
        idle(2100);
    }

    @Test
    public void rightPencilPaintsAndSaysTheColourWrongOneSoundsBadAndVanishesShapeRepeatsItsSound() {
        readRound();
        // A new round must start by saying the image's sound.
        assertTrue(sounds.last(image.soundId));
        idle(1100);
        object.performClick();
        // Tapping the shape says it again: the intro sound plus this one make two.
        assertEquals(2, sounds.count());
        assertTrue(sounds.last(image.soundId));
        idle(1100);
        ImageView wrong = pencil(false);
        wrong.performClick();
        assertTrue(IntStream.of(R.raw.bad_1, R.raw.bad_2, R.raw.bad_3, R.raw.bad_4, R.raw.bad_5).anyMatch(sounds::last));
        idle(500);
        // A wrong pencil must be hidden 500 ms after its tap.
        assertEquals(View.INVISIBLE, wrong.getVisibility());
        paint();
        readRound();
        assertTrue(sounds.last(image.soundId));
        // The next round must bring the hidden pencil back.
        assertEquals(View.VISIBLE, wrong.getVisibility());
    }

    @Test
    public void everyThirdRoundAnAnimalPopupComesBeforeTheNextRound() {
        for (int round = 1; round <= 3; round++) {
            readRound();
            paint();
            Dialog popup = ShadowDialog.getLatestDialog();
            // Only the third round must end with the popup showing.
            assertEquals(round == 3, popup != null && popup.isShowing());
        }
        // While the popup shows, the painted image stays; a new shape must be on show 100 ms after
        // the popup picture is tapped.
        assertEquals(image.imageId, shown(object));
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_image).performClick();
        idle(100);
        readRound();
    }
}
