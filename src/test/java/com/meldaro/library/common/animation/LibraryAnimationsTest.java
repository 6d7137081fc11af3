/*
 * Tests the animation classes on a view set as an activity's content. The first test plays six
 * animations one after another on the same view. Each time, it advances the main looper by three
 * seconds and counts the callbacks. The second runs a card flip with a RotateAnimationListener and
 * checks which bitmap ends up shown. The third checks that TrackableWithAdActivity nests its
 * layout inside a RelativeLayout.
 */
package com.meldaro.library.common.animation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldaro.kids.colors.R;
import com.meldaro.library.common.ad.TrackableWithAdActivity;
import com.meldaro.library.common.animation.rotate.RotateAnimation;
import com.meldaro.library.common.animation.rotate.RotateAnimationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LibraryAnimationsTest {

    /**
     * JUnit creates a new test instance per method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Setting the ImageView as content attaches it to the window, so animations started on it are
     * run by the looper.
     */
    private ImageView shownView() {
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void eachAnimationPlaysOnItsViewAndCallsBack() {
        AtomicInteger done = new AtomicInteger();
        View view = shownView();
        AbstractAnimation[] animations = {new ZoomInAnimation(activity, view), new ZoomOutAnimation(activity, view),
                new ZoomOutWithAlphaAnimation(activity, view), new ZoomInAndBackOutAnimation(activity, view),
                new PulseAnimation(activity, view), new FromAlphaZoomInAnimation(activity, view)};
        for (AbstractAnimation animation : animations) {
            // play must set the view's animation at once, which the next assertion checks before
            // any time passes.
            animation.play(done::incrementAndGet);
            assertNotNull(view.getAnimation());
            // Three seconds of looper time must cover each animation; one that runs longer would
            // not call back before the next play.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // Exactly one callback is expected per animation, six in all.
        assertEquals(animations.length, done.get());
    }

    @Test
    public void cardFlipShowsTheBackAtTheEdgeAndTurnsItToTheFront() {
        ImageView view = shownView();
        // Two separate 4 by 4 bitmaps, told apart by identity in assertSame.
        Bitmap front = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap back = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        RotateAnimation flip = new RotateAnimation(0, 90, 2, 2);
        // At 100 ms the flip ends well within the one second the looper is advanced below.
        flip.setDuration(100);
        flip.setAnimationListener(new RotateAnimationListener(true, view, front, back));
        view.startAnimation(flip);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // When the first rotation ends, the listener must have put the back bitmap on the view.
        assertSame(back, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // A RotateAnimation must still be on the view after the first one has finished.
        assertTrue(view.getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void adActivityWrapsItsLayoutInAContainer() {
        TrackableWithAdActivity adActivity = Robolectric.buildActivity(TrackableWithAdActivity.class).setup().get();
        // The layout id is inflated into a wrapper: the content's first child is a RelativeLayout,
        // yet the layout's popup_image remains findable.
        adActivity.setContentView(R.layout.dialog_random_image);
        ViewGroup content = adActivity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof RelativeLayout);
        assertNotNull(adActivity.findViewById(R.id.popup_image));
    }
}
