/*
 * Tests the rainbow screen, whose seven band views are read as a string of seven 0/1 digits with
 * band 1 first. A poem first lights the bands one by one and then clears them. Afterwards each tap
 * in the middle of the screen shows the next band with its colour sound, and an eighth tap clears
 * them all. Clicking the pheasant or the hunter restarts the poem, and pausing during the poem
 * still leaves taps working after resume.
 */
package com.meldaro.kids.colors.rainbow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RainbowActivityTest {

    /**
     * All seven bands hidden.
     */
    private static final String NONE = "0000000";
    private final PlayedSounds sounds = new PlayedSounds();
    private final ActivityController<RainbowActivity> controller = Robolectric.buildActivity(RainbowActivity.class).setup();
    private final RainbowActivity activity = controller.get();

    /**
     * For example, "1100000" means only the first two bands are visible.
     */
    private String bands() {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.raduga_01, R.id.raduga_02, R.id.raduga_03, R.id.raduga_04, R.id.raduga_05, R.id.raduga_06, R.id.raduga_07}) {
            shown.append(activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    // The bands' thread sleeps in real time and posts to the main looper, so both are run here until `last` shows.
    private List<String> watch(String last) throws InterruptedException {
        // Records each distinct band state, starting from NONE, until `last` appears or 15 s of
        // real time pass. The size check stops a target of NONE from ending the loop at once.
        List<String> seen = new ArrayList<>(List.of(NONE));
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && (seen.size() == 1 || !seen.get(seen.size() - 1).equals(last)); Thread.sleep(5)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (!bands().equals(seen.get(seen.size() - 1))) seen.add(bands());
        }
        return seen;
    }

    // A real tap in the middle reaches the topmost shown view that listens.
    private void tap() {
        View root = activity.findViewById(R.id.rainbow_root);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void poemShowsTheBandsOneByOneThenEachTapAddsTheNextBandWithItsColour() throws InterruptedException {
        List<String> expected = new ArrayList<>();
        // The poem sequence expected: 0000000, then 1000000 through 1111111, then 0000000 again.
        for (int i = 0; i <= 7; i++) expected.add("1".repeat(i) + "0".repeat(7 - i));
        expected.add(NONE);
        assertEquals(expected, watch(NONE));
        assertTrue(sounds.contains(R.raw.raduga_poem));
        int[] colours = {R.raw.color_red, R.raw.color_orange, R.raw.color_yellow, R.raw.color_green, R.raw.color_blue, R.raw.color_dark_blue, R.raw.color_purple};
        // Tap i shows the first i bands and plays colour i - 1, starting with red.
        for (int i = 1; i <= 7; i++) {
            tap();
            assertEquals(expected.get(i), bands());
            assertTrue(sounds.last(colours[i - 1]));
        }
        tap();
        assertEquals(NONE, bands());
    }

    @Test
    public void pheasantAndHunterRestartThePoem() throws InterruptedException {
        for (int id : new int[]{R.id.raduga_fazan, R.id.raduga_hunter}) {
            watch("1000000");
            sounds.clear();
            activity.findViewById(id).performClick();
            assertEquals(NONE, bands());
            // After the click the bands clear at once, and the poem starts again from the first
            // band with its sound.
            assertEquals(List.of(NONE, "1000000"), watch("1000000"));
            assertTrue(sounds.contains(R.raw.raduga_poem));
        }
        controller.pause();
    }

    @Test
    public void leavingDuringThePoemLetsTapsAddBandsOnReturn() throws InterruptedException {
        watch("1000000");
        // While paused, waits for the bands to clear or for 15 s to pass; after resume the first
        // tap shows only band 1.
        controller.pause();
        watch(NONE);
        controller.resume();
        tap();
        assertEquals("1000000", bands());
    }
}
