/*
 * Plays short raw audio clips through one MediaPlayer that is reset and reloaded for each clip.
 * getInstance reads the sound preference, on by default, and returns either this class or a silent
 * subclass. The pick methods choose a random clip from a fixed group; the good, bad and magic
 * groups redraw until the index differs from the last one played there, so none repeats twice in a
 * row. Playback actually begins in the prepared listener once asynchronous preparation finishes.
 */
package com.meldaro.kids.colors.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.utils.Constants;
import com.meldaro.library.common.utils.Log;

import java.util.Random;

public class SoundManager {

    private static final int[] magicSounds = {R.raw.magic_sound_1, R.raw.magic_sound_2, R.raw.magic_sound_3};
    private static final int[] goodbyePhrases = {R.raw.buy_1, R.raw.buy_2, R.raw.buy_3, R.raw.buy_4};
    private static final int[] badPhrases = {R.raw.bad_1, R.raw.bad_2, R.raw.bad_3, R.raw.bad_4, R.raw.bad_5};
    private static final int[] goodPhrases = {R.raw.good_1, R.raw.good_2, R.raw.good_3, R.raw.good_4,
            R.raw.good_5, R.raw.good_6, R.raw.good_7, R.raw.good_8};
    private final Context context;
    private final Random random = new Random();
    /**
     * Index of the previous pick in its array; -1 before the first call, so any first draw is
     * accepted.
     */
    private int lastGood = -1;
    private int lastBad = -1;
    private int lastMagic = -1;
    private MediaPlayer mediaPlayer;

    SoundManager(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        // play() only calls prepareAsync, so this listener is what starts the sound once the clip
        // is ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
    }

    public static SoundManager getInstance(Context context) {
        return isUseSound(context) ? new SoundManager(context) : new FreeSoundManager(context);
    }

    private static boolean isUseSound(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(context.getString(R.string.key_sound), true);
    }

    public synchronized void play(final int rawId) {
        // INVALID_SOUND_ID means there is no sound, and the call is ignored.
        if (rawId != Constants.INVALID_SOUND_ID && mediaPlayer != null) {
            try {
                // reset returns the player to idle so setDataSource is legal whatever state the
                // previous clip left, including mid-playback.
                mediaPlayer.reset();
                AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(rawId);
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                // Closing right after setDataSource is allowed by MediaPlayer, which keeps its own
                // use of the descriptor.
                fileDescriptor.close();
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Any failure is logged and the clip skipped; the next play call starts again with
                // reset.
                Log.e(e);
            }
        }
    }

    public synchronized void stop() {
        mediaPlayer.stop();
    }

    public synchronized void release() {
        // Frees the player's native resources; the instance is not meant for playback afterwards.
        mediaPlayer.release();
    }

    public void playGoodbye() {
        // No last-index check here, so the same goodbye phrase can play twice in a row.
        int index = random.nextInt(goodbyePhrases.length);
        play(goodbyePhrases[index]);
    }

    public void playBad() {
        int index;
        // Example: five bad phrases and lastBad = 2; a draw of 2 is rejected and drawn again, so
        // each draw ends the loop with chance 4/5.
        do {
            index = random.nextInt(badPhrases.length);
        } while (index == lastBad);
        play(badPhrases[index]);
        // Stored after play so the next call excludes this index.
        lastBad = index;
    }

    public void playGood() {
        int index;
        do {
            index = random.nextInt(goodPhrases.length);
        } while (index == lastGood);
        play(goodPhrases[index]);
        lastGood = index;
    }

    public void playMagicSound() {
        int index;
        do {
            // With three clips, each call picks one of the two not played last time.
            index = random.nextInt(magicSounds.length);
        } while (index == lastMagic);
        play(magicSounds[index]);
        lastMagic = index;
    }

}
