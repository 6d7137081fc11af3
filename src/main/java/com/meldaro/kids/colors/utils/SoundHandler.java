/*
 * Tracks whether a sound counts as playing: playing() sets the flag and posts a SOUND_STOPPED
 * message one second later, and handling that message clears the flag. dispatchMessage is
 * overridden directly, so handleMessage and posted Runnables are never run by this handler.
 */
package com.meldaro.kids.colors.utils;

import android.os.Handler;
import android.os.Message;

import com.meldaro.kids.colors.utils.Constants.Messages;

public class SoundHandler extends Handler {

    private boolean isPlaying = false;

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case Messages.SOUND_STOPPED:
                isPlaying = false;
                break;
            default:
                break;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void playing() {
        isPlaying = true;
        sendEmptyMessageDelayed(Messages.SOUND_STOPPED, 1000L);
    }
}
