package com.meldaro.library.common.analytics;

import android.preference.PreferenceActivity;

/**
 * PreferenceActivity that reports start and stop to analytics like {@link TrackableActivity};
 * EasyTracker.init must have run or onStart throws.
 */
public class TrackablePreferenceActivity extends PreferenceActivity {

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
