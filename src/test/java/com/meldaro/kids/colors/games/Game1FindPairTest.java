/*
 * Robolectric tests of the find-the-pair game over 16 tiles, named findpair_img_1 to
 * findpair_img_16. Tests tap views, advance the main looper by fixed times and identify images by
 * the resource each drawable came from. open flips two tiles and checks the outcome. playRound
 * clears the board: it first opens neighbours, then matches the remaining tiles using the faces it
 * saw. Butterflies count finished rounds, and from the fifth round on a popup must be closed
 * before the next round.
 */
package com.meldaro.kids.colors.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class Game1FindPairTest {
    /**
     * Each row holds a star's face, its smiling face once matched, and the sound naming its
     * colour; open finds a row by its first entry.
     */
    private static final int[][] STARS = {
            {R.drawable.star_blue, R.drawable.star_blue_smile, R.raw.color_dark_blue},
            {R.drawable.star_brown, R.drawable.star_brown_smile, R.raw.color_brown},
            {R.drawable.star_green, R.drawable.star_green_smile, R.raw.color_green},
            {R.drawable.star_orange, R.drawable.star_orange_smile, R.raw.color_orange},
            {R.drawable.star_pink, R.drawable.star_pink_smile, R.raw.color_pink},
            {R.drawable.star_purple, R.drawable.star_purple_smile, R.raw.color_purple},
            {R.drawable.star_red, R.drawable.star_red_smile, R.raw.color_red},
            {R.drawable.star_yellow, R.drawable.star_yellow_smile, R.raw.color_yellow}};
    /**
     * Declared in this order so the recorder is in place before the game activity starts and plays
     * its intro.
     */
    private final PlayedSounds sounds = new PlayedSounds();
    private final Game1FindPair game = Robolectric.buildActivity(Game1FindPair.class).setup().get();

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int shown(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private ImageView view(String name) {
        // Finds the view id by resource name, so tile and butterfly numbers can be built as
        // strings.
        return game.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    private ImageView tile(int i) {
        // Index 0 maps to findpair_img_1.
        return view("findpair_img_" + (i + 1));
    }

    // Reads both stars mid-flip, then checks the pair smiles and speaks or both flip back.
    private int[] open(ImageView a, ImageView b) {
        a.performClick();
        b.performClick();
        // After 450 ms both faces can be read; 1100 ms more lets the outcome settle before the
        // checks.
        idle(450);
        int[] ids = {shown(a), shown(b)};
        // The row whose face tile a showed; get throws if that face is no known star.
        int[] s = Arrays.stream(STARS).filter(x -> x[0] == ids[0]).findFirst().get();
        idle(1100);
        boolean pair = ids[0] == ids[1];
        for (ImageView v : new ImageView[]{a, b}) {
            // A pair must end smiling, faded to alpha 60 and without a click listener; a miss must
            // end grey, opaque and clickable again.
            assertEquals(pair ? s[1] : R.drawable.star_grey, shown(v));
            assertEquals(pair ? 60 : 255, v.getImageAlpha());
            assertEquals(!pair, v.hasOnClickListeners());
        }
        // Only a matched pair must have spoken its colour last.
        assertTrue(!pair || sounds.last(s[2]));
        return ids;
    }

    private void playRound() {
        idle(1000); // the intro holds back other sounds for a second
        int[] ids = new int[16];
        // First pass opens tiles 0-1, 2-3 and so on up to 14-15, and records every face; some of
        // these may already be pairs.
        for (int i = 0; i < 16; i += 2) System.arraycopy(open(tile(i), tile(i + 1)), 0, ids, i, 2);
        // Second pass opens each still-clickable tile with the later tile that showed the same
        // face; a matched tile loses its listener, so no pair is opened twice.
        for (int i = 0; i < 16; i++)
            for (int j = i + 1; j < 16; j++)
                if (ids[i] == ids[j] && tile(i).hasOnClickListeners()) open(tile(i), tile(j));
        // Lets the end-of-round work run before callers check the board.
        idle(1000);
    }

    private void assertNewRound() {
        for (int i = 0; i < 16; i++) {
            assertEquals(R.drawable.star_grey, shown(tile(i)));
            assertEquals(255, tile(i).getImageAlpha());
            assertTrue(tile(i).hasOnClickListeners());
        }
    }

    @Test
    public void roundOfPairsEndsWithGoodSoundAButterflyAndFreshTiles() {
        playRound();
        assertTrue(IntStream.of(R.raw.good_1, R.raw.good_2, R.raw.good_3, R.raw.good_4,
                R.raw.good_5, R.raw.good_6, R.raw.good_7, R.raw.good_8).anyMatch(sounds::last));
        // One finished round lights the first butterfly fully; the second stays at alpha 60.
        assertEquals(255, view("findpair_butter_1").getImageAlpha());
        assertEquals(60, view("findpair_butter_2").getImageAlpha());
        assertNewRound();
    }

    @Test
    public void aTileLeftOpenInALeftGameDoesNotPairWithTheNextGamesFirstTap() {
        // Leaves one tile open and quits. The new game's first tap must then show a star and stay
        // clickable, not pair with the old game's tile.
        idle(1000);
        tile(0).performClick();
        idle(1100);
        game.finish();
        Game1FindPair next = Robolectric.buildActivity(Game1FindPair.class).setup().get();
        idle(1000);
        // Tile ids are the same in both activities, so tile(0)'s id finds the new game's first
        // tile.
        ImageView first = next.findViewById(tile(0).getId());
        first.performClick();
        idle(1100);
        assertTrue(first.hasOnClickListeners());
        assertTrue(Arrays.stream(STARS).anyMatch(s -> s[0] == shown(first)));
    }

    @Test
    public void afterFiveRoundsAnAnimalPopupComesBeforeEachRound() {
        for (int round = 1; round <= 6; round++) {
            playRound();
            // Butterflies count rounds up to five; min keeps round six checking the fifth.
            assertEquals(255, view("findpair_butter_" + Math.min(round, 5)).getImageAlpha());
            Dialog popup = ShadowDialog.getLatestDialog();
            // Rounds 1 to 4 must show no dialog.
            if (round < 5) {
                assertNull(popup);
                continue;
            }
            assertTrue(popup.isShowing());
            // While the popup shows, tiles take no taps; tapping its picture must bring a fresh
            // round after 100 ms.
            assertFalse(tile(0).hasOnClickListeners());
            popup.findViewById(R.id.popup_image).performClick();
            idle(100);
            assertNewRound();
        }
    }
}
