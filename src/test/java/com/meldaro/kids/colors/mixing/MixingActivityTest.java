/*
 * Plays the colour-mixing screen by reading drawable resource ids off its image views. Four source
 * jars hold the base colours, a task picture names the wanted colour, and clicking the two
 * matching jars fills the next of five result slots. TASKS maps each task picture to its two base
 * jars and its result jar, so a test can find and solve whichever task is shown. Timing relies on
 * advancing the paused main looper: no task is shown at first, and each result is followed by
 * praise and then the next task.
 */
package com.meldaro.kids.colors.mixing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MixingActivityTest {

    private static final int WHITE = R.drawable.mixing_banka_small_white, BLUE = R.drawable.mixing_banka_small_blue,
            YELLOW = R.drawable.mixing_banka_small_yellow, RED = R.drawable.mixing_banka_small_red;
    // task picture, its two base jars, the result jar
    private static final int[][] TASKS = {
            {R.drawable.mixing_task_blue, WHITE, BLUE, R.drawable.mixing_banka_small_golubay},
            {R.drawable.mixing_task_green, YELLOW, BLUE, R.drawable.mixing_banka_small_green},
            {R.drawable.mixing_task_orange, YELLOW, RED, R.drawable.mixing_banka_small_orange},
            {R.drawable.mixing_task_pink, WHITE, RED, R.drawable.mixing_banka_small_pink},
            {R.drawable.mixing_task_purple, RED, BLUE, R.drawable.mixing_banka_small_purple}};
    private static final int[] JARS = {R.id.mix_source_1, R.id.mix_source_2, R.id.mix_source_3, R.id.mix_source_4};
    private static final int[] SLOTS = {R.id.mix_result_1, R.id.mix_result_2, R.id.mix_result_3, R.id.mix_result_4, R.id.mix_result_5};

    private final PlayedSounds sounds = new PlayedSounds();
    /**
     * Not final, because the forgetting test replaces it with a freshly built instance.
     */
    private MixingActivity activity = Robolectric.buildActivity(MixingActivity.class).setup().get();

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int picture(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Matches the shown task picture against TASKS and returns that same row instance, so tests
     * can compare tasks by identity.
     */
    private int[] task() {
        for (int[] task : TASKS) if (task[0] == picture(R.id.mixing_task)) return task;
        throw new AssertionError("no task shown");
    }

    /**
     * Clicks the jar holding the first base colour and then the one holding the second, in TASKS
     * order, then waits 500 ms for the mix.
     */
    private void mix(int[] task) {
        for (int jar : JARS) if (picture(jar) == task[1]) activity.findViewById(jar).performClick();
        for (int jar : JARS) if (picture(jar) == task[2]) activity.findViewById(jar).performClick();
        idle(500);
    }

    /**
     * Passes if any of the given ids satisfies sounds.last, so a sound picked at random from a set
     * is accepted.
     */
    private boolean lastOneOf(int... raw) {
        for (int id : raw) if (sounds.last(id)) return true;
        return false;
    }

    @Test
    public void fiveTasksInRandomOrderEachRightPairFillsTheNextSlotAndIsPraised() {
        Set<Integer> jars = new HashSet<>();
        for (int jar : JARS) jars.add(picture(jar));
        assertEquals(Set.of(WHITE, BLUE, YELLOW, RED), jars);
        // No task is shown at first; after 1.5 s one is.
        assertNull(((ImageView) activity.findViewById(R.id.mixing_task)).getDrawable());
        idle(1500);
        // int[] hashes by identity and task() returns the TASKS rows themselves, so five entries
        // prove that each task came exactly once.
        Set<int[]> done = new HashSet<>();
        for (int slot : SLOTS) {
            int[] task = task();
            done.add(task);
            mix(task);
            assertEquals(View.VISIBLE, activity.findViewById(slot).getVisibility());
            assertEquals(task[3], picture(slot));
            // One second for the praise sound, then another before the next task is read.
            idle(1000);
            assertTrue(lastOneOf(R.raw.good_1, R.raw.good_2, R.raw.good_3, R.raw.good_4, R.raw.good_5, R.raw.good_6, R.raw.good_7, R.raw.good_8));
            idle(1000);
        }
        assertEquals(5, done.size());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mixing_task).getVisibility());
    }

    @Test
    public void aJarPickedBeforeLeavingIsForgottenOnTheNextVisit() {
        // A pick made on the finished instance must not carry over: one click on the new instance
        // shows blot_up.
        activity.findViewById(JARS[0]).performClick();
        activity.finish();
        activity = Robolectric.buildActivity(MixingActivity.class).setup().get();
        activity.findViewById(JARS[0]).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blot_up).getVisibility());
    }

    @Test
    public void anEarlierTaskColourZoomsItsSlotAndAColourNotYetAskedSoundsBad() {
        idle(1500);
        int[] first = task();
        mix(first);
        idle(2000);
        int[] current = task();
        // Mixing an already solved colour again animates the first slot, but only between 1 and
        // 1.5 s later.
        mix(first);
        View slot = activity.findViewById(SLOTS[0]);
        idle(1000);
        assertTrue(shadowOf(slot).getAnimations().isEmpty());
        idle(500);
        assertEquals(1, shadowOf(slot).getAnimations().size());
        idle(1000);
        // Picks any task that is neither solved nor current. Mixing it plays a bad sound, leaves
        // the second slot empty and keeps the same current task.
        for (int[] later : TASKS) if (later != first && later != current) {
            mix(later);
            assertTrue(lastOneOf(R.raw.bad_1, R.raw.bad_2, R.raw.bad_3, R.raw.bad_4, R.raw.bad_5));
            break;
        }
        idle(2000);
        assertEquals(View.INVISIBLE, activity.findViewById(SLOTS[1]).getVisibility());
        assertSame(current, task());
    }
}
