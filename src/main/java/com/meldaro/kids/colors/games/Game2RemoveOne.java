/*
 * Odd-one-out game over four pictures: three show images of one colour and one shows an image of
 * another colour, which the child must tap. generateRound draws both colours from a shuffled copy
 * of all colours and fills the four views. It wires each view with a listener that knows whether
 * it is the correct one. A correct tap plays that picture's sound, then after one second the good
 * sound and roundFinished follow. Every third round hands the next round to an animal popup
 * dialog.
 */
package com.meldaro.kids.colors.games;

import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.entities.Colors;
import com.meldaro.kids.colors.games.animation.PencilWrongZoomAnimation;
import com.meldaro.kids.colors.games.animation.SlowZoomAnimation;
import com.meldaro.kids.colors.utils.Dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Game2RemoveOne extends AbstractGameActivity {

  private ImageView image1;
  private ImageView image2;
  private ImageView image3;
  private ImageView image4;
  private final List<ImageView> imageViews = new ArrayList<ImageView>();
  /**
   * Seeded from the clock; it chooses the odd position and which image of the odd colour is used.
   */
  private final Random r = new Random(System.currentTimeMillis());

  @Override
  protected int getContentView() {
    return R.layout.game_2_removeone;
  }

  @Override
  protected void initViews() {
    image1 = (ImageView) findViewById(R.id.game_2_image1);
    image2 = (ImageView) findViewById(R.id.game_2_image2);
    image3 = (ImageView) findViewById(R.id.game_2_image3);
    image4 = (ImageView) findViewById(R.id.game_2_image4);
  }

  @Override
  protected void onGameCreated() {
    imageViews.add(image1);
    imageViews.add(image2);
    imageViews.add(image3);
    imageViews.add(image4);
  }

  @Override
  protected void generateRound() {
    final List<Colors> roundColors = getRoundColors();
    List<Colors.ColorImage> images = new ArrayList<Colors.ColorImage>();

    // Both colours are taken from the front of the shuffled list, so they always differ.
    Colors colorToGuess = roundColors.remove(0);
    Colors majorColor = roundColors.remove(0);
    int i;
    for (i = 0; i < imageViews.size(); i++) {
      // Images 0 to 3 of the major colour, one per view, then shuffled so their order varies.
      images.add(majorColor.getColorImage(i));
    }
    Collections.shuffle(images);

    // Overwrites one shuffled slot. For example, correctPosition 2 puts an image of colorToGuess
    // in the third view, and the other three keep the major colour.
    final int correctPosition = r.nextInt(imageViews.size());
    images.set(correctPosition, colorToGuess.getColorImage(r.nextInt(imageViews.size())));

    for (i = 0; i < imageViews.size(); i++) {
      final ImageView imageView = imageViews.get(i);
      final Colors.ColorImage colorImage = images.get(i);
      imageView.setImageResource(colorImage.imageId);
      final boolean isCorrect = i == correctPosition;
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (isCorrect) {
            // All pictures are detached so that no tap is handled while the round ends;
            // generateRound reattaches them.
            for (ImageView view : imageViews) {
              view.setOnClickListener(null);
            }
            playSound(colorImage.soundId);
            new SlowZoomAnimation(Game2RemoveOne.this, v).play(new Runnable() {
              @Override
              public void run() {
              }
            });
            // image1 only serves to post on the UI thread, delaying the good sound and the next
            // round by one second after the tap.
            image1.postDelayed(new Runnable() {
              @Override
              public void run() {
                playGood();
                roundFinished();
              }
            }, 1000);
          } else {
            // A wrong picture keeps its listener, so the child can tap again.
            playBad();
            new PencilWrongZoomAnimation(Game2RemoveOne.this, v).play(new Runnable() {
              @Override
              public void run() {
              }
            });
          }
        }
      });
    }
  }

  @Override
  protected int getGameIntro() {
    return R.raw.game_2_intro;
  }

  @Override
  protected int getRootView() {
    return R.id.game_2_root;
  }

  @Override
  protected void onThreeRoundsWin(Runnable runnable) {
    Dialogs.showRandomAnimalPopupDialog(this, runnable);
  }
}
