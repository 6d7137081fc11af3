/*
 * Shows a rainbow screen in which seven colour bands over an outline appear one after another,
 * either on their own while a poem sound plays or one band per tap. onCreate loads the bitmaps,
 * wires the tap handlers and starts a background thread running action, which posts each band's
 * reveal to the UI thread with a pause between bands. rainbowThread is the shared switch: while it
 * is non-null, taps on bands do nothing. The thread is interrupted by the starter views and by
 * onPause, and it is cleared when a run finishes, when onPause runs, or before a restart.
 */
package com.meldaro.kids.colors.rainbow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.games.animation.SlowZoomAnimation;
import com.meldaro.kids.colors.utils.AppUtils;
import com.meldaro.kids.colors.utils.Constants;
import com.meldaro.kids.colors.utils.ImageManager;
import com.meldaro.library.common.analytics.TrackableActivity;

import java.util.ArrayList;
import java.util.List;

public class RainbowActivity extends TrackableActivity {

    /**
     * Index 0 is the outline and 1..7 are the bands; hideRainbow and action only touch indices
     * 1..7, so the outline stays visible.
     */
    private static final int[] rainbowViews = new int[]{R.id.raduga_shape, R.id.raduga_01, R.id.raduga_02, R.id.raduga_03, R.id.raduga_04, R.id.raduga_05, R.id.raduga_06, R.id.raduga_07};
    private static boolean firstLaunch = true;

    private SoundManager soundManager;
    /**
     * Aligned with rainbowViews: INVALID_SOUND_ID at index 0 pairs with the outline, which never
     * plays a sound because bands are revealed from index 1.
     */
    private final int[] rainbowSounds = new int[]{Constants.INVALID_SOUND_ID, R.raw.color_red, R.raw.color_orange, R.raw.color_yellow, R.raw.color_green, R.raw.color_blue, R.raw.color_dark_blue, R.raw.color_purple};
    /**
     * Tracks tap progress, where 1 means no band has been revealed by tapping. Tapping the view at
     * index i shows band i+1 and sets counter to i+2; for example, tapping band 6 shows band 7 and
     * sets counter to 8, and the next tap on any band with a listener hides them all.
     */
    private int counter = 1;

    /**
     * Non-null while the automatic sequence owns the bands; tap-by-tap reveal is ignored until
     * hideRainbow(true) or onPause clears it on the UI thread.
     */
    private volatile Thread rainbowThread = null;

    /**
     * One listener instance serves both starter views, so its clicked flag blocks a second start
     * from either view until the animation callback has launched the new thread.
     */
    private final View.OnClickListener rainbowStarter = new View.OnClickListener() {

        private boolean clicked = false;

        @Override
        public void onClick(View v) {
            if (!clicked) {
                clicked = true;
                // The running sequence is stopped and its sound cut before the bands are hidden;
                // otherwise it would keep revealing bands during the zoom.
                interruptRainbowThread();
                hideRainbow(false);
                new SlowZoomAnimation(RainbowActivity.this, v).play(new Runnable() {
                    @Override
                    public void run() {
                        rainbowThread = new Thread(action);
                        if (rainbowThread != null) {
                            rainbowThread.start();
                        }
                        clicked = false;
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rainbow);

        loadImages();

        // soundManager must be set before the thread at the end of onCreate starts, because action
        // plays a sound right away.
        soundManager = SoundManager.getInstance(this);
        findViewById(R.id.raduga_fazan).setOnClickListener(rainbowStarter);
        findViewById(R.id.raduga_hunter).setOnClickListener(rainbowStarter);

        for (int i = 0; i < rainbowViews.length; i++) {
            final int currentViewIndex = i;
            final int nextViewIndex = i + 1;
            // The last band gets no listener, because there is no band after it to reveal.
            if (nextViewIndex < rainbowViews.length) {
                findViewById(rainbowViews[currentViewIndex]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the automatic sequence owns the bands.
                        if (rainbowThread == null) {
                            if (counter < rainbowViews.length) {
                                RainbowActivity.this.findViewById(rainbowViews[nextViewIndex]).setVisibility(View.VISIBLE);
                                counter = nextViewIndex + 1;
                                soundManager.play(rainbowSounds[nextViewIndex]);
                            } else if (counter >= rainbowViews.length) {
                                hideRainbow(false);
                            }
                        }
                    }
                });
            }
        }

        // Every onCreate starts the automatic sequence.
        rainbowThread = new Thread(action);
        rainbowThread.start();
    }


    /**
     * Decodes nine bitmaps at full size, and on any OutOfMemoryError or Exception throws away the
     * partial list and reloads all nine scaled. The list order is fixed: 0 is the background, 1
     * the outline and 2..8 the bands, matching the view assignments below.
     */
    private void loadImages() {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        try {
            bitmaps.add(getBitmap(R.drawable.raduga_fon_all));
            bitmaps.add(getBitmap(R.drawable.raduga_kontur));
            bitmaps.add(getBitmap(R.drawable.raduga_01_red));
            bitmaps.add(getBitmap(R.drawable.raduga_02_orange));
            bitmaps.add(getBitmap(R.drawable.raduga_03_yellow));
            bitmaps.add(getBitmap(R.drawable.raduga_04_green));
            bitmaps.add(getBitmap(R.drawable.raduga_05_goluboi));
            bitmaps.add(getBitmap(R.drawable.raduga_06_sinii));
            bitmaps.add(getBitmap(R.drawable.raduga_07_fioletovii));
        } catch (OutOfMemoryError e) {
            initBitmapsAfterException(bitmaps);
        } catch (Exception e) {
            AppUtils.log(e, "handling exception in raibow");
            initBitmapsAfterException(bitmaps);
        }

        findViewById(R.id.rainbow_root).setBackgroundDrawable(new BitmapDrawable(bitmaps.get(0)));
        ((ImageView) findViewById(R.id.raduga_shape)).setImageBitmap(bitmaps.get(1));
        ((ImageView) findViewById(R.id.raduga_01)).setImageBitmap(bitmaps.get(2));
        ((ImageView) findViewById(R.id.raduga_02)).setImageBitmap(bitmaps.get(3));
        ((ImageView) findViewById(R.id.raduga_03)).setImageBitmap(bitmaps.get(4));
        ((ImageView) findViewById(R.id.raduga_04)).setImageBitmap(bitmaps.get(5));
        ((ImageView) findViewById(R.id.raduga_05)).setImageBitmap(bitmaps.get(6));
        ((ImageView) findViewById(R.id.raduga_06)).setImageBitmap(bitmaps.get(7));
        ((ImageView) findViewById(R.id.raduga_07)).setImageBitmap(bitmaps.get(8));
        // This only empties the list; the views keep their bitmaps until recycle runs.
        bitmaps.clear();
    }

    private void initBitmapsAfterException(List<Bitmap> bitmaps) {
        bitmaps.clear();
        // Partly decoded bitmaps from the failed attempt are released and a collection requested
        // before the retry.
        System.gc();

        bitmaps.add(getScaledBitmap(R.drawable.raduga_fon_all));
        bitmaps.add(getScaledBitmap(R.drawable.raduga_kontur));
        bitmaps.add(getScaledBitmap(R.drawable.raduga_01_red));
        bitmaps.add(getScaledBitmap(R.drawable.raduga_02_orange));
        bitmaps.add(getScaledBitmap(R.drawable.raduga_03_yellow));
        bitmaps.add(getScaledBitmap(R.drawable.raduga_04_green));
        bitmaps.add(getScaledBitmap(R.drawable.raduga_05_goluboi));
        bitmaps.add(getScaledBitmap(R.drawable.raduga_06_sinii));
        bitmaps.add(getScaledBitmap(R.drawable.raduga_07_fioletovii));
    }

    private Bitmap getBitmap(int drawableId) {
        return BitmapFactory.decodeResource(getResources(), drawableId, null);
    }

    private Bitmap getScaledBitmap(int drawableId) {
        // The same integer resource is used for width and height; the resource is still decoded at
        // full size before ImageManager gets it.
        final int size = getResources().getInteger(R.integer.rainbow_size);
        return new ImageManager(this, size, size).setIsResize(true).getFromBitmap(BitmapFactory.decodeResource(getResources(), drawableId, null));
    }

    /**
     * Runs on a background thread, so every view change is posted through runOnUiThread; calls to
     * hideRainbow are safe here for the same reason.
     */
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            hideRainbow(false);
            soundManager.play(R.raw.raduga_poem);

            // Seven reveals, each followed by one wait, so a full run takes seven times
            // rainbow_sound_delay milliseconds, including one wait after the last band.
            for (int i = 1; i < rainbowViews.length; i++) {
                final int index = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View rainbowView = findViewById(rainbowViews[index]);
                        if (rainbowView != null) {
                            rainbowView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The wait is between bands; an interrupt stops the sequence, hides the bands and
                // leaves rainbowThread to whoever interrupted it.
                if (!delay(getResources().getInteger(R.integer.rainbow_sound_delay))) {
                    hideRainbow(false);
                    return;
                }
            }
            // A finished run clears rainbowThread, which turns tap-by-tap reveal back on.
            hideRainbow(true);
        }
    };

    /**
     * Sound is stopped only when a live thread was interrupted. The interrupt either breaks a
     * sleep in delay or makes the next sleep throw at once.
     */
    private void interruptRainbowThread() {
        if (rainbowThread != null && rainbowThread.isAlive()) {
            rainbowThread.interrupt();
            soundManager.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Sound is released and bitmaps recycled before the view tree is unbound and the activity
        // is torn down.
        soundManager.release();
        recycle();
        AppUtils.unbindDrawables(findViewById(R.id.rainbow_root));
        super.onDestroy();
    }

    private void recycle() {
        // Each of the eight ImageViews must hold a BitmapDrawable, as loadImages sets up. The
        // bitmap is detached from its view before being recycled, so the view never draws a
        // recycled bitmap.
        for (int id : rainbowViews) {
            ImageView view = (ImageView) findViewById(id);
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            view.setImageBitmap(null);
            bitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing restarts the sequence on return; it starts again only from onCreate or a starter
        // tap.
        interruptRainbowThread();
        // The stopped sequence no longer owns the bands, so taps reveal them again on return.
        rainbowThread = null;
        soundManager.stop();
    }

    private void hideRainbow(final boolean resetThread) {
        // counter is reset at once on the calling thread, while the views are hidden later on the
        // UI thread.
        counter = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loop stops at index 1, leaving the outline visible.
                for (int i = rainbowViews.length - 1; i > 0; i--) {
                    View rainbowView = findViewById(rainbowViews[i]);
                    if (rainbowView != null) {
                        rainbowView.setVisibility(View.GONE);
                    }
                }
                // Clearing the thread inside the posted runnable makes taps work again only after
                // the bands are already hidden.
                if (resetThread) {
                    rainbowThread = null;
                }
            }
        });
    }


    /**
     * Returns true after a full sleep and false if interrupted; catching the exception clears the
     * thread's interrupt flag.
     */
    private boolean delay(int duration) {
        boolean finished = false;
        try {
            Thread.sleep(duration);
            finished = true;
        } catch (InterruptedException ignore) {
        }
        return finished;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
