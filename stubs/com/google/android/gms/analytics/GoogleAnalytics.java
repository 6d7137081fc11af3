// A small stand-in for Google Analytics' GoogleAnalytics, which is not available here, with only
// the members this app calls. It sends nothing: each hit is written to android.util.Log.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics() {
    }

    /**
     * One instance per process.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * Reported to each tracker whose auto activity tracking is on.
     */
    public void reportActivityStart(Activity activity) {
        report("screen start " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        report("screen stop " + activity.getClass().getName());
    }

    private synchronized void report(String hit) {
        for (Tracker tracker : trackers) {
            if (tracker.isAutoActivityTracking()) {
                tracker.log(hit);
            }
        }
    }
}
