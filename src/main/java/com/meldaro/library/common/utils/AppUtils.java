package com.meldaro.library.common.utils;

import android.app.Activity;
import android.content.Intent;

public class AppUtils {

    /**
     * Starts the app again from its launch intent in a fresh task and finishes the activity, so
     * every screen is built anew (e.g. in a newly chosen language).
     */
    public static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
