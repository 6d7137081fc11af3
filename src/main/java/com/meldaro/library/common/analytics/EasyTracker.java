/*
 * Holds one process-wide Google Analytics tracker, which init creates and getInstance hands out.
 * getInstance throws until init has run. TrackableActivity and Analytics reach the tracker only
 * through getInstance, so init must be called before either is used. send turns a category, action
 * and label into one event hit.
 */
package com.meldaro.library.common.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * {@link Tracker} wrapper allowing immediate {@link Tracker} use
 */
public class EasyTracker {

    private Tracker tracker;
    private GoogleAnalytics analytics;

    private static EasyTracker easyTracker;

    private EasyTracker(final Context context, final String gaTrackerId) {
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(gaTrackerId);
        // Auto activity tracking is switched on once, when the tracker is created.
        tracker.enableAutoActivityTracking(true);
    }
    public Tracker getTracker() {
        return tracker;
    }

    public GoogleAnalytics getAnalytics() {
        return analytics;
    }

    public void send(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build()
        );
    }

    public static void init(final Context context, final String gaTrackerId) {
        // Only the first call builds the tracker; later calls, even with another tracker id, are
        // ignored.
        if (easyTracker == null) {
            easyTracker = new EasyTracker(context, gaTrackerId);
        }
    }

    public static EasyTracker getInstance() {
        if (easyTracker == null) {
            throw new IllegalStateException("EasyTracker is not initialized. Call init(Context) first");
        }
        return easyTracker;
    }
}
