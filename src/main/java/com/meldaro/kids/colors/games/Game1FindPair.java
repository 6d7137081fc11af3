/*
 * Memory-style pair game in which sixteen tiles hide eight star colours, each placed twice.
 * StarImageClickListener flips the tiles, matches pairs and calls roundFinished once all eight
 * pairs are found. generateRound builds and shuffles the sixteen-star list, and startRound hands
 * one star to each tile's listener. A row of five butterflies, dimmed at start, marks progress:
 * from the second round on, one butterfly is lit per round. Once the row is full, every butterfly
 * zooms and an animal popup dialog comes before each further round. roundCount drives both which
 * butterfly is lit and whether playGood sounds.
 */
package com.meldaro.kids.colors.games;

import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.games.animation.ButterflyZoomAnimation;
import com.meldaro.kids.colors.games.animation.ZoomAnimation;
import com.meldaro.kids.colors.utils.Dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Game1FindPair extends AbstractGameActivity {
  private ImageView img1;
  private ImageView img2;
  private ImageView img3;
  private ImageView img4;
  private ImageView img5;
  private ImageView img6;
  private ImageView img7;
  private ImageView img8;
  private ImageView img9;
  private ImageView img10;
  private ImageView img11;
  private ImageView img12;
  private ImageView img13;
  private ImageView img14;
  private ImageView img15;
  private ImageView img16;
  private ImageView butter1;
  private ImageView butter2;
  private ImageView butter3;
  private ImageView butter4;
  private ImageView butter5;

  /**
   * Tiles in grid order; startRound deals stars to them in this order.
   */
  private final List<ImageView> imageViews = new ArrayList<ImageView>(16);
  private final List<StarHolder> allStars = new ArrayList<StarHolder>(8);
  private final List<ImageView> butterfliesViews = new ArrayList<ImageView>(5);
  /**
   * Index of the butterfly to light next. It starts at -1 so the first round lights none, and it
   * is incremented at the end of every generateRound.
   */
  private int roundCount = -1;

  /**
   * drawableId is what StarImageClickListener compares to decide a match. smileDrawableId is shown
   * on both tiles of a found pair, and soundId plays when the pair is found.
   */
  public static class StarHolder {
    public int drawableId;
    public int smileDrawableId;
    public int soundId;

    public StarHolder(int drawableId, int smileDrawableId, int soundId) {
      this.drawableId = drawableId;
      this.smileDrawableId = smileDrawableId;
      this.soundId = soundId;
    }
  }

  @Override
  protected int getContentView() {
    return R.layout.game_1_findpair;
  }

  @Override
  protected void initViews() {
    img1 = (ImageView) findViewById(R.id.findpair_img_1);
    img2 = (ImageView) findViewById(R.id.findpair_img_2);
    img3 = (ImageView) findViewById(R.id.findpair_img_3);
    img4 = (ImageView) findViewById(R.id.findpair_img_4);
    img5 = (ImageView) findViewById(R.id.findpair_img_5);
    img6 = (ImageView) findViewById(R.id.findpair_img_6);
    img7 = (ImageView) findViewById(R.id.findpair_img_7);
    img8 = (ImageView) findViewById(R.id.findpair_img_8);
    img9 = (ImageView) findViewById(R.id.findpair_img_9);
    img10 = (ImageView) findViewById(R.id.findpair_img_10);
    img11 = (ImageView) findViewById(R.id.findpair_img_11);
    img12 = (ImageView) findViewById(R.id.findpair_img_12);
    img13 = (ImageView) findViewById(R.id.findpair_img_13);
    img14 = (ImageView) findViewById(R.id.findpair_img_14);
    img15 = (ImageView) findViewById(R.id.findpair_img_15);
    img16 = (ImageView) findViewById(R.id.findpair_img_16);

    butter1 = (ImageView) findViewById(R.id.findpair_butter_1);
    butter2 = (ImageView) findViewById(R.id.findpair_butter_2);
    butter3 = (ImageView) findViewById(R.id.findpair_butter_3);
    butter4 = (ImageView) findViewById(R.id.findpair_butter_4);
    butter5 = (ImageView) findViewById(R.id.findpair_butter_5);
  }

  @Override
  protected void onGameCreated() {
    // The lists are filled here rather than at field initialisation because the views are assigned
    // in initViews, which onCreate calls first.
    imageViews.addAll(Arrays.asList(img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16));
    allStars.addAll(Arrays.asList(new StarHolder(R.drawable.star_blue, R.drawable.star_blue_smile, R.raw.color_dark_blue),
        new StarHolder(R.drawable.star_brown, R.drawable.star_brown_smile, R.raw.color_brown),
        new StarHolder(R.drawable.star_green, R.drawable.star_green_smile, R.raw.color_green),
        new StarHolder(R.drawable.star_orange, R.drawable.star_orange_smile, R.raw.color_orange),
        new StarHolder(R.drawable.star_pink, R.drawable.star_pink_smile, R.raw.color_pink),
        new StarHolder(R.drawable.star_purple, R.drawable.star_purple_smile, R.raw.color_purple),
        new StarHolder(R.drawable.star_red, R.drawable.star_red_smile, R.raw.color_red),
        new StarHolder(R.drawable.star_yellow, R.drawable.star_yellow_smile, R.raw.color_yellow)
    ));

    butterfliesViews.addAll(Arrays.asList(butter1, butter2, butter3, butter4, butter5));
    for (ImageView view : butterfliesViews) {
      // ImageView.setAlpha(int) takes 0 to 255, so 60 leaves unlit butterflies faint;
      // initButterfly later sets 255.
      view.setAlpha(60);
    }
  }

  @Override
  public void playGood() {
    // With five butterflies the good sound plays only while roundCount is below 4. roundCount
    // already equals the index of the round being finished, so the first round ends with
    // roundCount 0.
    if (roundCount < butterfliesViews.size() - 1) {
      getSoundManager().playGood();
    }
  }

  @Override
  protected void generateRound() {
    // The static pair counter must be zeroed before new listeners are dealt, or checkRoundEnd
    // would keep counting from the previous round.
    StarImageClickListener.reset();
    final List<StarHolder> roundStars = new ArrayList<StarHolder>();
    roundStars.addAll(allStars);
    // Adding the eight stars twice gives sixteen entries, one per tile, with each colour exactly
    // twice.
    roundStars.addAll(allStars);
    Collections.shuffle(roundStars);
    // With roundCount -1 the round starts at once. From 0 to 3 that butterfly is lit and the round
    // starts after its animation. From 4 upward all butterflies zoom and the round starts from the
    // dialog; at exactly 4 the last butterfly is lit as well.
    if (roundCount >= 0 && roundCount < butterfliesViews.size() - 1) {
      initButterfly(roundStars);
    } else if (roundCount >= butterfliesViews.size() - 1) {
      if (roundCount == butterfliesViews.size() - 1) {
        initButterfly(roundStars);
      }
      for (final ImageView butterfly : butterfliesViews) {
        new ZoomAnimation(this, butterfly).play(new Runnable() {
          @Override
          public void run() {
          }
        });
      }
      Dialogs.showRandomAnimalPopupDialog(this, new Runnable() {
        @Override
        public void run() {
          startRound(roundStars);
        }
      });
    } else {
      startRound(roundStars);
    }
    // Incremented after the branch so that initButterfly reads the current index.
    roundCount++;
  }

  private void initButterfly(final List<StarHolder> roundStars) {
    // roundCount is between 0 and 4 here, a valid index into the five butterflies.
    final ImageView butterfly = butterfliesViews.get(roundCount);
    butterfly.setAlpha(255);
    // A lit butterfly zooms again when tapped; the tap does not affect the game.
    butterfly.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new ZoomAnimation(Game1FindPair.this, butterfly).play(new Runnable() {
          @Override
          public void run() {
          }
        });
      }
    });
    // The tiles are dealt only when the butterfly animation calls back.
    new ButterflyZoomAnimation(this, butterfly).play(new Runnable() {
      @Override
      public void run() {
        startRound(roundStars);
      }
    });
  }

  private void startRound(List<StarHolder> roundStars) {
    // Each tile is reset to opaque grey and takes the next star off the front of the list. Sixteen
    // tiles use all sixteen entries, leaving the list empty.
    for (ImageView image : imageViews) {
      image.setAlpha(255);
      image.setImageResource(R.drawable.star_grey);
      image.setOnClickListener(new StarImageClickListener(this, image, roundStars.remove(0)));
    }
  }

  @Override
  protected int getGameIntro() {
    return R.raw.game_1_intro;
  }

  @Override
  protected int getRootView() {
    return R.id.game_1_root;
  }
}
