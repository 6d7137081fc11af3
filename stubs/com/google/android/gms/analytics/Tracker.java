// A small stand-in for Google Analytics' Tracker, which is not available here, with only the
// members this app calls. It sends nothing: each hit is written to android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private boolean autoActivityTracking = false;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    boolean isAutoActivityTracking() {
        return autoActivityTracking;
    }

    /**
     * Logs the hit, e.g. "UA-x event {category=buttons, action=our_apps, label=click}".
     */
    public void send(Map<String, String> params) {
        log("event " + params);
    }

    void log(String hit) {
        Log.i(TAG, trackingId + " " + hit);
    }
}
