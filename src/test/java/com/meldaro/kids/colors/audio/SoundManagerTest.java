/*
 * Tests of the sound manager singleton, observed through PlayedSounds. A raw id must play as
 * asked, and -1 must play nothing. Each of the good, bad and magic phrase sets must pick from its
 * own set a sound different from the one before.
 */
package com.meldaro.kids.colors.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * As a field, the recorder is hooked into MediaPlayer before any sound plays.
     */
    private final PlayedSounds sounds = new PlayedSounds();

    /**
     * Index within rawIds of the last played sound, or -1 when it is none of them; for example, if
     * good_3 played last, the good set gives 2.
     */
    private int lastOf(int... rawIds) {
        for (int i = 0; i < rawIds.length; i++) {
            if (sounds.last(rawIds[i])) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void playsTheRawSoundAskedFor() {
        SoundManager soundManager = SoundManager.getInstance(app);
        soundManager.play(R.raw.color_red);
        soundManager.play(R.raw.raduga_poem);
        assertTrue(sounds.last(R.raw.raduga_poem));
        // An id of -1 must start nothing, so the count stays at the two sounds played before.
        soundManager.play(-1);
        assertEquals(2, sounds.count());
    }

    @Test
    public void phrasesNeverRepeatTwiceInARow() {
        SoundManager soundManager = SoundManager.getInstance(app);
        int[][] phrases = {
                {R.raw.good_1, R.raw.good_2, R.raw.good_3, R.raw.good_4, R.raw.good_5, R.raw.good_6, R.raw.good_7, R.raw.good_8},
                {R.raw.bad_1, R.raw.bad_2, R.raw.bad_3, R.raw.bad_4, R.raw.bad_5},
                {R.raw.magic_sound_1, R.raw.magic_sound_2, R.raw.magic_sound_3}};
        for (int kind = 0; kind < phrases.length; kind++) {
            int previous = -1;
            // Twenty picks per set; each must come from that set and differ from the previous
            // pick, with the first compared to -1.
            for (int i = 0; i < 20; i++) {
                if (kind == 0) {
                    soundManager.playGood();
                } else if (kind == 1) {
                    soundManager.playBad();
                } else {
                    soundManager.playMagicSound();
                }
                int now = lastOf(phrases[kind]);
                assertNotEquals(-1, now);
                assertNotEquals(previous, now);
                previous = now;
            }
        }
    }
}
