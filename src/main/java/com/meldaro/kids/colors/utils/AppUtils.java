/*
 * Static helpers that decide whether the app runs as the paid edition and where to send users to
 * buy it, plus view-tree cleanup and silent error reporting. isFullVersion and getFullVersionLink
 * both branch on the market configured in ColorsApplication: markets that use a separate key app
 * rely on that key (a stored preference flag or the key package), the rest rely on the build's
 * lite flag. isKeyInstalledVersion reads the flag straight from the installed key app's manifest
 * metadata.
 */
package com.meldaro.kids.colors.utils;

import static com.meldaro.kids.colors.utils.Constants.Packages.BLACKBERRY_LINK;
import static com.meldaro.kids.colors.utils.Constants.Packages.FULL_PACKAGE;
import static com.meldaro.kids.colors.utils.Constants.Packages.KEY_PACKAGE;
import static com.meldaro.kids.colors.utils.Constants.Packages.PACKAGE_KEY_IS_FULL_VERSION;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldaro.kids.colors.ColorsApplication;
import com.meldaro.kids.colors.R;
import com.meldaro.library.common.markets.Market;

import java.util.List;

import org.acra.ACRA;
import org.acra.ErrorReporter;

public class AppUtils {

    /**
     * For key-based markets the answer is the stored boolean preference, which defaults to false
     * when it was never written; otherwise it is simply the inverse of the lite build flag.
     */
    public static boolean isFullVersion(Context context) {
        boolean isFullVersion;
        if (ColorsApplication.MARKET.usesKey) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            isFullVersion = prefs.getBoolean(context.getString(R.string.key_full_version), false);
        } else {
            isFullVersion = !ColorsApplication.IS_LITE;
        }
        return isFullVersion;
    }

    /**
     * The BlackBerry check runs first, so BlackBerry gets its numeric store id whatever its
     * usesKey value is.
     */
    public static String getFullVersionLink() {
        if (ColorsApplication.MARKET == Market.BLACKBERRY) {
            return BLACKBERRY_LINK;
        } else if (ColorsApplication.MARKET.usesKey) {
            return KEY_PACKAGE;
        } else {
            return FULL_PACKAGE;
        }
    }

    /**
     * Returns the key app's isFullVersion metadata flag; the result is false when the key package
     * is not installed or the flag is absent.
     */
    public static boolean isKeyInstalledVersion(Context context) {
        List<ApplicationInfo> installedApps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        boolean isFullVersion = false;
        for (ApplicationInfo app : installedApps) {
            if (KEY_PACKAGE.equals(app.packageName)) {
                Bundle bundle = app.metaData;
                isFullVersion = bundle.getBoolean(PACKAGE_KEY_IS_FULL_VERSION, false);
                // Package names are unique, so the scan stops at the first match.
                break;
            }
        }
        return isFullVersion;
    }

    /**
     * Walks the view tree depth-first, detaching each background drawable's callback and emptying
     * every group so views can be released; AdapterView is skipped because its removeAllViews
     * throws UnsupportedOperationException.
     */
    public static void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView))
        {
            // Children are unbound before removeAllViews, since afterwards getChildAt would no
            // longer reach them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the exception to ACRA as a silent report with the message attached under the custom
     * key "custom"; any failure while reporting is ignored, so this never throws to the caller.
     */
    public static void log(Exception exception, String message) {
        try {
            ErrorReporter error = ACRA.getErrorReporter();
            error.putCustomData("custom", message);
            error.handleSilentException(exception);
        } catch (Exception e) {
        }
    }
}
