/*
 * Base activity for the colour games. onCreate fetches the shared SoundManager, plays the game's
 * intro and inflates the subclass layout, then calls initViews, onGameCreated and generateRound in
 * that order, so views exist before subclasses build lists from them and the first round starts
 * last. Subclasses call roundFinished after each win, and every third call goes through
 * onThreeRoundsWin before the next round. Playback is gated by a SoundHandler; the manager is
 * stopped on pause and released on destroy.
 */
package com.meldaro.kids.colors.games;

import android.os.Bundle;

import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.entities.Colors;
import com.meldaro.kids.colors.utils.AppUtils;
import com.meldaro.kids.colors.utils.Constants;
import com.meldaro.kids.colors.utils.SoundHandler;
import com.meldaro.library.common.analytics.TrackableActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractGameActivity extends TrackableActivity {
  private SoundManager soundManager;
  private final List<Colors> allColors = new ArrayList<Colors>(Arrays.asList(Colors.values()));
  /**
   * Number of the round in progress within the current group of three, from 1 to 3.
   */
  private int roundCounter = 1;
  private final SoundHandler handler = new SoundHandler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    soundManager = SoundManager.getInstance(this);
    playSound(getGameIntro());
    setContentView(getContentView());
    initViews();
    onGameCreated();
    generateRound();
  }

  protected abstract void generateRound();

  protected abstract int getContentView();

  protected abstract int getGameIntro();

  protected abstract int getRootView();

  protected abstract void onGameCreated();

  /**
   * Counts 1, 2, 3 and then resets to 1. On the third finish the next round is generated inside
   * the runnable given to onThreeRoundsWin, so an override can run it later.
   */
  public void roundFinished() {
    if (roundCounter == 3) {
      roundCounter = 1;
      onThreeRoundsWin(new Runnable() {
        @Override
        public void run() {
          generateRound();
        }
      });
    } else {
      roundCounter++;
      generateRound();
    }
  }

  protected abstract void initViews();

  /**
   * The default starts the next round at once; an override that never runs the runnable leaves the
   * game without a new round.
   */
  protected void onThreeRoundsWin(Runnable runnable) {
    runnable.run();
  }

  /**
   * Each call returns a fresh shuffled copy, so callers may remove entries without touching
   * allColors.
   */
  protected List<Colors> getRoundColors() {
    List<Colors> roundColors = new ArrayList<Colors>(allColors);
    Collections.shuffle(roundColors);
    return roundColors;
  }

  public void playSound(int soundId) {
    // The request is ignored while the handler reports a sound as playing; playing() marks the new
    // one. A missing sound (a game without an intro) marks nothing, so the next sound still plays.
    if (soundId != Constants.INVALID_SOUND_ID && !handler.isPlaying()) {
      handler.playing();
      soundManager.play(soundId);
    }
  }

  public void playBad() {
    if (!handler.isPlaying()) {
      handler.playing();
      soundManager.playBad();
    }
  }

  public void playGood() {
    // Skipped while the third round of a group is finishing: subclasses call playGood before
    // roundFinished, while roundCounter is still 3.
    if (roundCounter != 3) {
      soundManager.playGood();
    }
  }

  public SoundManager getSoundManager() {
    return soundManager;
  }

  @Override
  protected void onPause() {
    super.onPause();
    soundManager.stop();
  }

  @Override
  protected void onDestroy() {
    // Releases the sounds and unbinds the drawables under the subclass root view before the
    // activity is torn down.
    soundManager.release();
    AppUtils.unbindDrawables(findViewById(getRootView()));
    super.onDestroy();
  }
}
