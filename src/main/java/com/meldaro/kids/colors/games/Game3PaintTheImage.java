/*
 * Colouring game in which an object's shape image is shown and six pencils of different colours
 * are offered. generateRound picks the colours, places the target colour at a random pencil index
 * and plays the chosen image's sound; tapping the shape replays that sound. A wrong pencil is
 * disabled, plays the bad sound and disappears after its animation. The right pencil disables all
 * pencils, swaps in the coloured image and says the colour, then finishes the round a second
 * later. RoundInfo holds the state the listeners share for the current round.
 */
package com.meldaro.kids.colors.games;

import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.entities.Colors;
import com.meldaro.kids.colors.games.animation.PencilWrongZoomAnimation;
import com.meldaro.kids.colors.games.animation.SlowZoomAnimation;
import com.meldaro.kids.colors.games.animation.ZoomAnimation;
import com.meldaro.kids.colors.utils.Constants;
import com.meldaro.kids.colors.utils.Dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Game3PaintTheImage extends AbstractGameActivity {
  private ImageView pencil1;
  private ImageView pencil2;
  private ImageView pencil3;
  private ImageView pencil4;
  private ImageView pencil5;
  private ImageView pencil6;
  private ImageView colorObject;

  private final Random r = new Random(System.currentTimeMillis());
  private final List<ImageView> pencils = new ArrayList<ImageView>();
  /**
   * Shared by generateRound, drawRound and both click listeners, and updated in place each round.
   */
  private final RoundInfo roundInfo = new RoundInfo();

  @Override
  protected int getContentView() {
    return R.layout.game_3_paint_the_image;
  }

  @Override
  protected void initViews() {
    pencil1 = (ImageView) findViewById(R.id.game_3_pencil_1);
    pencil2 = (ImageView) findViewById(R.id.game_3_pencil_2);
    pencil3 = (ImageView) findViewById(R.id.game_3_pencil_3);
    pencil4 = (ImageView) findViewById(R.id.game_3_pencil_4);
    pencil5 = (ImageView) findViewById(R.id.game_3_pencil_5);
    pencil6 = (ImageView) findViewById(R.id.game_3_pencil_6);
    colorObject = (ImageView) findViewById(R.id.game_3_object);
    // Reads roundInfo at tap time, so it always replays the current round's image sound.
    colorObject.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        playSound(roundInfo.colorImage.soundId);
      }
    });
  }

  @Override
  protected void onGameCreated() {
    pencils.add(pencil1);
    pencils.add(pencil2);
    pencils.add(pencil3);
    pencils.add(pencil4);
    pencils.add(pencil5);
    pencils.add(pencil6);
  }

  @Override
  protected void generateRound() {
    final List<Colors> roundColors = getRoundColors();
    // Removing the previous round's colour keeps it from being the target twice in a row, and
    // keeps it off the pencils too.
    if (roundInfo.lastColor != null) {
      roundColors.remove(roundInfo.lastColor);
    }
    Collections.shuffle(roundColors);
    // drawRound gives pencil i the colour at index i, so the colour at correctPosition is the
    // target; correctPosition 4 makes the fifth pencil correct.
    roundInfo.correctPosition = r.nextInt(pencils.size());
    roundInfo.setLastColor(roundColors.get(roundInfo.correctPosition));
    // drawRound consumes roundColors from the front, so setLastColor must read it first.
    drawRound(roundColors);
    playSound(roundInfo.colorImage.soundId);
  }

  private void drawRound(final List<Colors> roundColors) {
    colorObject.setImageResource(roundInfo.colorImage.shapeId);
    for (int i = 0; i < pencils.size(); i++) {
      final ImageView pencil = pencils.get(i);
      // Pencils hidden by wrong taps in the last round are shown again and given fresh listeners.
      pencil.setVisibility(View.VISIBLE);
      // Takes six colours off the front, so the list must still hold at least six after the
      // previous colour is removed.
      pencil.setImageResource(roundColors.remove(0).pencilDrawableId);
      if (i == roundInfo.correctPosition) {
        pencil.setOnClickListener(pencilCorrectClick);
      } else {
        pencil.setOnClickListener(pencilWrongClick);
      }
    }
  }

  /**
   * correctPosition is -1 and lastColor null until the first round; generateRound checks lastColor
   * for null.
   */
  private static class RoundInfo {
    public int correctPosition = -1;
    private Colors.ColorImage colorImage = null;
    private Colors lastColor = null;
    private final Random r = new Random();

    public RoundInfo() {
    }

    private void setLastColor(final Colors colors) {
      this.lastColor = colors;
      // Picks one of images 0 to 3 of the colour with its own unseeded Random.
      colorImage = lastColor.getColorImage(r.nextInt(4));
    }
  }

  private final View.OnClickListener pencilWrongClick = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Detached first so that repeated taps on the same pencil cannot replay the bad sound or
      // restart the animation.
      v.setOnClickListener(null);
      playBad();
      new PencilWrongZoomAnimation(Game3PaintTheImage.this, v).play(new Runnable() {
        @Override
        public void run() {
          v.setVisibility(View.INVISIBLE);
        }
      });
    }
  };

  private final View.OnClickListener pencilCorrectClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // All pencils are detached so that no tap is handled while the round ends; drawRound
      // reattaches them.
      for (ImageView view : pencils) {
        view.setOnClickListener(null);
      }
      new ZoomAnimation(Game3PaintTheImage.this, v).play(new Runnable() {
        @Override
        public void run() {
          // The steps run in order: pencil zoom, then the coloured image and colour sound, then a
          // slow zoom of the object, then one second, then roundFinished.
          colorObject.setImageResource(roundInfo.colorImage.imageId);
          playSound(roundInfo.lastColor.colorSoundId);
          new SlowZoomAnimation(Game3PaintTheImage.this, colorObject).play(new Runnable() {
            @Override
            public void run() {
              colorObject.postDelayed(new Runnable() {
                @Override
                public void run() {
                  roundFinished();
                }
              }, 1000);
            }
          });
        }
      });
    }
  };

  @Override
  protected int getGameIntro() {
    return Constants.INVALID_SOUND_ID;
  }

  @Override
  protected int getRootView() {
    return R.id.game_3_root;
  }

  @Override
  protected void onThreeRoundsWin(Runnable runnable) {
    Dialogs.showRandomAnimalPopupDialog(this, runnable);
  }
}
