package com.meldaro.kids.colors;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/**
 * Test-only switch to the full edition: sets the manifest's is_lite meta-data to false and lets
 * the application read it again, as it does on a configuration change.
 */
public final class Editions {

    public static void switchToFull() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("is_lite", false);
        app.onConfigurationChanged(app.getResources().getConfiguration());
    }
}
