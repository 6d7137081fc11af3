/*
 * Tests of the odd-one-out game with four pictures. Helpers map each shown drawable back to its
 * Colors entry and image by scanning the four images of every colour. odd finds the one picture
 * whose colour no other picture shares. Tests tap that picture or a wrong one, idling the main
 * looper 1100 ms between steps, then check sounds, the zoom, the next deal and the popup every
 * third round.
 */
package com.meldaro.kids.colors.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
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
public class Game2RemoveOneTest {
    private static final int[] PICTURES = {R.id.game_2_image1, R.id.game_2_image2, R.id.game_2_image3, R.id.game_2_image4};
    /**
     * Declared in this order so the recorder is in place before the game activity starts.
     */
    private final PlayedSounds sounds = new PlayedSounds();
    private final Game2RemoveOne game = Robolectric.buildActivity(Game2RemoveOne.class).setup().get();

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ImageView picture(int i) {
        return game.findViewById(PICTURES[i]);
    }

    private Colors colorOf(int i) {
        // The drawable's resource id, matched against imageId of every colour's four images; a
        // picture no colour owns fails the test.
        int id = shadowOf(picture(i).getDrawable()).getCreatedFromResId();
        for (Colors c : Colors.values())
            for (int k = 0; k < 4; k++) if (c.getColorImage(k).imageId == id) return c;
        throw new AssertionError("unknown picture " + id);
    }

    private Colors.ColorImage imageOf(int i) {
        int id = shadowOf(picture(i).getDrawable()).getCreatedFromResId();
        // The same match, limited to the picture's own colour, gives its image and so its sound.
        return IntStream.range(0, 4).mapToObj(colorOf(i)::getColorImage).filter(c -> c.imageId == id).findFirst().get();
    }

    // The one picture whose colour the other three do not share.
    private int odd() {
        // Keeps each index i that no other index j shares a colour with; for colours red, red,
        // blue, red it gives [2], and exactly one such index must exist.
        int[] odd = IntStream.range(0, 4).filter(i -> IntStream.range(0, 4).noneMatch(j -> j != i && colorOf(j) == colorOf(i))).toArray();
        assertEquals(1, odd.length);
        return odd[0];
    }

    @Test
    public void wrongPictureSoundsBadRightOneSpeaksZoomsPraisesAndDealsTheNextRound() {
        int odd = odd();
        ImageView right = picture(odd);
        // Each tap follows 1100 ms of idling, so the previous step's delayed work has run.
        idle(1100);
        // (odd + 1) % 4 is always a different picture; odd 3 gives picture 0.
        picture((odd + 1) % 4).performClick();
        assertTrue(IntStream.of(R.raw.bad_1, R.raw.bad_2, R.raw.bad_3, R.raw.bad_4, R.raw.bad_5).anyMatch(sounds::last));
        idle(1100);
        // Kept to show that the right picture gets a new drawable for the next round.
        Drawable before = right.getDrawable();
        right.performClick();
        assertTrue(sounds.last(imageOf(odd).soundId));
        // The right tap must start an animation on the view.
        assertNotNull(right.getAnimation());
        idle(1100);
        assertTrue(IntStream.of(R.raw.good_1, R.raw.good_2, R.raw.good_3, R.raw.good_4,
                R.raw.good_5, R.raw.good_6, R.raw.good_7, R.raw.good_8).anyMatch(sounds::last));
        assertNotSame(before, right.getDrawable());
        // The new deal must again hold exactly one odd picture.
        odd();
    }

    @Test
    public void aDoubleTapOnTheRightPictureCountsOneRound() {
        for (int round = 1; round <= 2; round++) {
            ImageView right = picture(odd());
            // Two taps before any idling. If each counted, two rounds would make four counts, past
            // the third, and a popup would appear.
            right.performClick();
            right.performClick();
            idle(1100);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyThirdRoundAnAnimalPopupComesBeforeTheNextRound() {
        for (int round = 1; round <= 6; round++) {
            ImageView right = picture(odd());
            Drawable before = right.getDrawable();
            right.performClick();
            idle(1100);
            Dialog popup = ShadowDialog.getLatestDialog();
            // Rounds 3 and 6 must show the popup and keep the old drawable until its picture is
            // tapped; other rounds deal at once.
            boolean third = round % 3 == 0;
            assertEquals(third, popup != null && popup.isShowing());
            assertEquals(third, before == right.getDrawable());
            if (third) {
                popup.findViewById(R.id.popup_image).performClick();
                idle(100);
                assertNotSame(before, right.getDrawable());
            }
        }
    }
}
