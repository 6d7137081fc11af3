/*
 * Drives the learn-colours screen under Robolectric and checks it through what it shows rather
 * than through its internals. The centred ViewPager page is found by comparing each child's left
 * edge with the scroll offset, and the colour on that page is recovered by matching its title text
 * against every Colors name. The tests check the pager's size and starting page, that tapping each
 * shape swaps in its picture, that the arrows move one page and wrap between page 1 and the far
 * end, and that only a strong enough accelerometer reading changes page.
 */
package com.meldaro.kids.colors.learn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.entities.Colors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearnColorsActivityTest {

    private final PlayedSounds sounds = new PlayedSounds();
    private static final int[] ITEMS = {R.id.learn_color_item_1, R.id.learn_color_item_2, R.id.learn_color_item_3, R.id.learn_color_item_4};
    private final SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    { shadowOf(sensors).addSensor(accelerometer); }
    /**
     * Fields initialise in declaration order, so the instance initializer above has already
     * registered the accelerometer when setup() runs the activity's lifecycle.
     */
    private final LearnColorsActivity activity = Robolectric.buildActivity(LearnColorsActivity.class).setup().get();
    /**
     * The pager is taken as the first child of the content frame, so the layout must keep it as
     * the root view.
     */
    private final ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View page() {
        return page(0);
    }

    /**
     * A page is the child whose left edge equals the scroll position plus offset page widths:
     * offset 0 is the current page and -1 the one to its left. If no child sits there, for example
     * because that neighbour is not laid out, it throws AssertionError.
     */
    private View page(int offset) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() + offset * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError();
    }

    private Colors shown() {
        return shown(page());
    }

    private Colors shown(View page) {
        CharSequence title = ((TextView) page.findViewById(R.id.learn_title)).getText();
        // Compares the title with each colour's localized name, and the first match wins. A title
        // that matches no colour fails, with the title as the message.
        for (Colors c : Colors.values()) if (activity.getString(c.nameId).contentEquals(title)) return c;
        throw new AssertionError(title);
    }

    private static int picture(View v) {
        // Returns the resource id the drawable's bitmap was decoded from. A drawable that is not a
        // BitmapDrawable fails with ClassCastException.
        return shadowOf(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    // Robolectric never draws, and ViewPager's smooth scroll only moves on drawn frames.
    private void arrow(int id, int expectedItem) {
        // Cleared first so that the check at the end sees only the sounds from this move.
        sounds.clear();
        page().findViewById(id).performClick();
        Canvas canvas = new Canvas();
        // Sixty frames of 16 ms, each one idling the looper and then drawing the decor view, give
        // the scroll about a second to settle before the page index is read.
        for (int i = 0; i < 60; i++) {
            idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertEquals(expectedItem, pager.getCurrentItem());
        assertTrue(sounds.last(shown().colorSoundId));
    }

    private void shake(float g) {
        // One accelerometer reading of g times Earth gravity on the z axis; 100 ms of looper time
        // then lets any posted reaction run.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{0, 0, g * SensorManager.GRAVITY_EARTH}).build());
        idle(100);
    }

    @Test
    public void middlePageShowsItsColourAndShapesTurnIntoTheirPictures() {
        // The adapter has five copies of the colour list plus two pages, and the pager starts at
        // the middle index; with 8 colours, for example, that is 42 pages starting at 21.
        assertEquals(Colors.values().length * 5 + 2, pager.getAdapter().getCount());
        assertEquals(pager.getAdapter().getCount() / 2, pager.getCurrentItem());
        Colors c = shown();
        assertTrue(sounds.last(c.colorSoundId));
        View page = page();
        assertEquals(c.backId, shadowOf(page.findViewById(R.id.learn_title_background).getBackground()).getCreatedFromResId());
        for (int i = 0; i < 4; i++) {
            Colors.ColorImage image = c.getColorImage(i);
            View item = null;
            // Finds the item that currently shows this image's shape; if none does, item stays
            // null and the click below throws.
            for (int id : ITEMS) if (picture(page.findViewById(id)) == image.shapeId) item = page.findViewById(id);
            item.performClick();
            // 500 ms lets the shape-to-picture swap finish before its drawable is read.
            idle(500);
            assertEquals(image.imageId, picture(item));
            assertTrue(sounds.last(image.soundId));
        }
        page.findViewById(R.id.learn_title_background).performClick();
        assertTrue(sounds.last(c.colorSoundId));
    }

    @Test
    public void arrowsMoveOnePageAndSpeakTheNewColourWrappingAroundAtTheEnds() {
        int middle = pager.getCurrentItem();
        arrow(R.id.arrow_right, middle + 1);
        arrow(R.id.arrow_left, middle);
        // Jumps to page 1 without animation, so the left arrow must wrap to count - 2 rather than
        // stop at 0.
        pager.setCurrentItem(1, false);
        idle(100);
        arrow(R.id.arrow_left, pager.getAdapter().getCount() - 2);
        // The page left of the wrap target must already show the four shapes of its own colour.
        View before = page(-1);
        List<Integer> shapes = new ArrayList<>();
        for (int i = 0; i < 4; i++) shapes.add(shown(before).getColorImage(i).shapeId);
        for (int id : ITEMS) assertTrue(shapes.contains(picture(before.findViewById(id))));
        // The right arrow from count - 2 wraps back to page 1.
        arrow(R.id.arrow_right, 1);
    }

    @Test
    public void onlyAStrongShakeJumpsToAnotherColour() {
        int middle = pager.getCurrentItem();
        // A 1 g reading must leave the page unchanged, while a 3 g reading must move it and speak
        // the new colour.
        shake(1);
        assertEquals(middle, pager.getCurrentItem());
        shake(3);
        assertNotEquals(middle, pager.getCurrentItem());
        assertTrue(sounds.last(shown().colorSoundId));
    }
}
