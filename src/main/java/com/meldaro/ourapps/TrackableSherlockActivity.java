package com.meldaro.ourapps;

import com.actionbarsherlock.app.SherlockActivity;
import com.meldaro.library.common.analytics.EasyTracker;

/**
 * SherlockActivity that reports start and stop to analytics; EasyTracker.init must have run or
 * onStart throws.
 */
public class TrackableSherlockActivity extends SherlockActivity {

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
