/*
 * Builds the app's dialogs: a fullscreen popup that shows a random color picture with a sound, a
 * buy-full-version prompt and a rate-the-app prompt. The two store prompts share the DismissDialog
 * and OpenMarket click listeners. OpenMarket builds the store link from the configured market's
 * prefixes plus a package name or store id, which AppUtils.getFullVersionLink or getPackage
 * chooses. The popup owns a SoundManager and its decoded bitmap, and releases both in its dismiss
 * listener.
 */
package com.meldaro.kids.colors.utils;

import static com.meldaro.kids.colors.ColorsApplication.IS_LITE;
import static com.meldaro.kids.colors.ColorsApplication.MARKET;
import static com.meldaro.library.common.utils.Utils.goToMarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.entities.Colors;
import com.meldaro.kids.colors.entities.Colors.ColorImage;
import com.meldaro.kids.colors.utils.Constants.Packages;
import com.meldaro.library.common.markets.Market;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@SuppressWarnings("deprecation")
public final class Dialogs {

    /**
     * Click listener that only dismisses the dialog it was built with; the prompts use it for
     * their cancel buttons.
     */
    private static class DismissDialog implements View.OnClickListener {
        private final Dialog dialog;

        public DismissDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Appends packageString to both the market's main link and its web link, then closes the
     * dialog after launching.
     */
    private static class OpenMarket implements View.OnClickListener {
        private final Context context;
        private final Dialog dialog;
        private String packageString;

        public OpenMarket(Context context, Dialog dialog, String packageString) {
            this.context = context;
            this.dialog = dialog;
            this.packageString = packageString;
        }

        @Override
        public void onClick(View v) {
            // Both the store link and the web link get the same suffix, for example the market's
            // prefix followed by the app's package name.
            goToMarket(
                    MARKET.linkPrefix + packageString,
                    MARKET.webLinkPrefix + packageString,
                    context
            );
            dialog.dismiss();
        }
    }

    /**
     * Shows a translucent fullscreen dialog with one random color image; tapping the image or
     * pressing back dismisses it. The caller's runnable runs on every dismissal, before the sound
     * manager is released and the bitmap recycled.
     */
    public static void showRandomAnimalPopupDialog(final Activity activity, final Runnable runnable) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_random_image, null);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        final SoundManager soundManager = SoundManager.getInstance(activity);
        ColorImage colorImage = getRandomImage();
        final ImageView image = (ImageView) layout.findViewById(R.id.popup_image);
        // decodeResource creates a new bitmap that belongs to this dialog, which is why the
        // dismiss listener recycles it.
        image.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), colorImage.imageId));
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                runnable.run();
                soundManager.release();
                // The cast holds because setImageBitmap wraps the bitmap in a BitmapDrawable; the
                // isRecycled check prevents recycling the same bitmap twice.
                Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The sound starts when the dialog actually appears, not when it is built.
                soundManager.playMagicSound();
            }
        });
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Builds a pool of four images per color (indices 0 to 3), shuffles it, then takes a random
     * index; with 6 colors, for example, the pool holds 24 entries and each is equally likely.
     * getColorImage must therefore accept indices 0 through 3.
     */
    private static ColorImage getRandomImage() {
        List<ColorImage> images = new ArrayList<ColorImage>();
        for (Colors color : Colors.values()) {
            for (int i = 0; i < 4; i++) {
                images.add(color.getColorImage(i));
            }
        }
        Collections.shuffle(images);
        return images.get(new Random(System.currentTimeMillis()).nextInt(images.size()));
    }

    /**
     * Cancel just closes the dialog; the open button goes to the store with the link from
     * getFullVersionLink, which is the BlackBerry id, the key app's package or the full package.
     */
    public static void buyFullVersionDialog(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_buy_full, null);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();

        // LISTENERS
        view.findViewById(R.id.dialog_buy_full_cancel).setOnClickListener(new DismissDialog(dialog));
        view.findViewById(R.id.dialog_buy_full_open).setOnClickListener(new OpenMarket(activity, dialog, AppUtils.getFullVersionLink()));

        dialog.show();
    }

    /**
     * The dialog is not cancelable, so the user must press one of its three buttons. "Later"
     * resets the stored launch count to 0 so the count starts over, and "rate it" opens this app's
     * own store page.
     */
    public static void rateOurAppDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate_our_app, null);
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();

        // LISTENERS
        view.findViewById(R.id.dialog_rate_app_cancel).setOnClickListener(new DismissDialog(dialog));
        view.findViewById(R.id.dialog_rate_app_later).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset launch counter
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putInt(activity.getString(R.string.key_launch_count), 0).commit();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_rate_app_rateit).setOnClickListener(new OpenMarket(activity, dialog, getPackage(activity)));

        dialog.show();
    }

    /**
     * BlackBerry uses a numeric store id chosen by the lite flag; every other market uses the
     * running app's package name, so lite and full builds each open their own page.
     */
    private static String getPackage(Activity activity) {
        if (MARKET == Market.BLACKBERRY) {
            if (IS_LITE) {
                return Packages.BLACKBERRY_LINK_LITE;
            } else {
                return Packages.BLACKBERRY_LINK;
            }
        } else {
            return activity.getPackageName();
        }
    }
}
