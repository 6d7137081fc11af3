/*
 * Activity base that reports each start and stop to Google Analytics through EasyTracker.
 * EasyTracker.init must run before any subclass starts, or onStart throws IllegalStateException.
 */
package com.meldaro.library.common.analytics;

import android.app.Activity;

public class TrackableActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().getAnalytics().reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().getAnalytics().reportActivityStop(this);
    }

}
