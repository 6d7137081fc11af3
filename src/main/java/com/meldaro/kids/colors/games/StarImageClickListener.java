/*
 * Per-tile click handler for the pair game. A tap rotates a face-down tile, and 600 ms later the
 * tile is compared with the previously opened one held in the static lastClicked. Equal drawable
 * ids count as a pair: both tiles lose their listeners, show the smile drawable, zoom and fade,
 * and the colour sound plays. Otherwise both tiles rotate back and can be tapped again. The static
 * counter tracks pairs found and must be zeroed with reset(), which also forgets an open tile,
 * before each round; at eight it waits a second, then calls playGood and roundFinished.
 */
package com.meldaro.kids.colors.games;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.meldaro.kids.colors.games.animation.RotateAnimationListener;
import com.meldaro.kids.colors.games.animation.ZoomAnimation;
import com.meldaro.library.common.animation.rotate.RotateAnimation;

class StarImageClickListener implements View.OnClickListener {
  private final ImageView image;
  /**
   * True from the opening tap until rotateBack, which blocks re-opening a tile that is already
   * open.
   */
  private boolean isShowing = false;
  private final Game1FindPair.StarHolder starHolder;
  private final AbstractGameActivity game;
  private static final int ANIMATION_DURATION = 300;
  /**
   * Shared by all tiles: the first of two opened tiles, or null when none is waiting.
   */
  private static volatile StarImageClickListener lastClicked = null;
  private static volatile int counter = 0;

  public StarImageClickListener(AbstractGameActivity game, ImageView image, Game1FindPair.StarHolder starHolder) {
    this.game = game;
    this.image = image;
    this.starHolder = starHolder;
  }

  public static void reset() {
    counter = 0;
    lastClicked = null;
  }

  @Override
  public void onClick(View v) {
    // isShowing, still false here, is passed as isFirstImage before it is set.
    if (!isShowing) {
      applyRotation(0, -90, image, isShowing, true);
      isShowing = true;
    }
  }

  private void rotateBack() {
    applyRotation(0, 90, image, isShowing, false);
    isShowing = false;
  }

  /**
   * The centre is half the view size, so a 120 by 80 tile rotates about (60, 40).
   */
  private void applyRotation(float start, float end, ImageView image, boolean isFirstImage, boolean needAnalyze) {
    // Find the center of image
    final float centerX = image.getWidth() / 2.0f;
    final float centerY = image.getHeight() / 2.0f;
    // Create a rotation around the center with the supplied parameters
    final RotateAnimation rotation = new RotateAnimation(start, end, centerX, centerY);
    rotation.setDuration(ANIMATION_DURATION);
    rotation.setFillAfter(true);
    rotation.setInterpolator(new AccelerateInterpolator());
    rotation.setAnimationListener(new RotateAnimationListener(isFirstImage, image, starHolder));

    image.startAnimation(rotation);
    // Only opening rotations compare tiles, and the comparison runs after twice the duration, 600
    // ms.
    if (needAnalyze) {
      image.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (lastClicked != null) {
            // Each colour sits on exactly two tiles, so equal drawable ids mean the two tiles form
            // a pair.
            if (lastClicked.starHolder.drawableId == starHolder.drawableId) {
              hidePair();
            } else {
              rotateBackPair();
            }
            lastClicked = null;
          } else {
            lastClicked = StarImageClickListener.this;
          }
        }
      }, ANIMATION_DURATION * 2);
    }
  }

  private void rotateBackPair() {
    rotateBack();
    lastClicked.rotateBack();
  }

  private void hidePair() {
    counter++;
    image.setOnClickListener(null);
    lastClicked.image.setOnClickListener(null);
    animate(image);
    animate(lastClicked.image);
    game.playSound(starHolder.soundId);
    checkRoundEnd();
  }

  private void checkRoundEnd() {
    // Eight pairs cover all sixteen tiles.
    if (counter == 8) {
      image.postDelayed(new Runnable() {
        @Override
        public void run() {
          game.playGood();
          game.roundFinished();
        }
      }, 1000);
    }
  }

  private void animate(final ImageView imageToAnimate) {
    imageToAnimate.setImageResource(starHolder.smileDrawableId);
    new ZoomAnimation(game, imageToAnimate).play(new Runnable() {
      @Override
      public void run() {
        // Matched tiles stay in place but fade to alpha 60 of 255.
        imageToAnimate.setAlpha(60);
      }
    });
  }
}
