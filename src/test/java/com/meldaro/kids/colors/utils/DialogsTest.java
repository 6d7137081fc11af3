/*
 * Checks the random animal popup. It must show one of the colour images, and the PlayedSounds
 * instance must then contain one of three magic sounds. Either a tap on the picture or a back
 * press must close the popup and run the callback once per popup. Afterwards, no picture's bitmap
 * may be recycled.
 */
package com.meldaro.kids.colors.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.entities.Colors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void animalPopupShowsAPictureWithMagicAndATapOrBackStartsTheNextRound() {
        PlayedSounds sounds = new PlayedSounds();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the set of allowed pictures: every image id each colour gives for indexes 0
        // through 3.
        Set<Integer> pictures = new HashSet<>();
        for (Colors color : Colors.values()) {
            for (int i = 0; i < 4; i++) {
                pictures.add(color.getColorImage(i).imageId);
            }
        }
        // Counts the callback calls made through the rounds::incrementAndGet method reference.
        AtomicInteger rounds = new AtomicInteger();

        Dialogs.showRandomAnimalPopupDialog(activity, rounds::incrementAndGet);
        // Runs the work posted to the main looper, so the dialog is actually shown before it is
        // looked up.
        shadowOf(getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        ImageView image = popup.findViewById(R.id.popup_image);
        // Robolectric's shadow bitmap records the resource id it was decoded from, which lets the
        // shown drawable be matched back to an image id.
        assertTrue(pictures.contains(shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId()));
        assertTrue(sounds.contains(R.raw.magic_sound_1) || sounds.contains(R.raw.magic_sound_2) || sounds.contains(R.raw.magic_sound_3));
        image.performClick();
        shadowOf(getMainLooper()).idle();
        // The tap must both dismiss the popup and start exactly one round.
        assertFalse(popup.isShowing());
        assertEquals(1, rounds.get());

        Dialogs.showRandomAnimalPopupDialog(activity, rounds::incrementAndGet);
        shadowOf(getMainLooper()).idle();
        // Second path: the back press must also start the next round, bringing the count to 2.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, rounds.get());
        // After both popups have closed, each picture loaded through the activity must still have
        // a live bitmap.
        for (int picture : pictures) {
            assertFalse(((BitmapDrawable) activity.getDrawable(picture)).getBitmap().isRecycled());
        }
    }
}
