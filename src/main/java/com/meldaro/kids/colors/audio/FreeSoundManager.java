/*
 * Silent SoundManager for when sound is off: play and stop do nothing, though the inherited player
 * is still created.
 */
package com.meldaro.kids.colors.audio;

import android.content.Context;

public class FreeSoundManager extends SoundManager {
    FreeSoundManager(Context context) {
        super(context);
    }

    @Override
    public synchronized void play(int rawId) {
    }

    @Override
    public synchronized void stop() {
    }
}
