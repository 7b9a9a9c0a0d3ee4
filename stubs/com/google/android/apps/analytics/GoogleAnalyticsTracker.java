package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics library: sends nothing, writes each hit to the log (tag
 * "GoogleAnalyticsTracker") so a run can see it.
 */
public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    /** Returns the one shared tracker. */
    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void start(String accountId, Context context) {
        Log.i(TAG, "start " + accountId);
    }

    public void trackPageView(String page) {
        Log.i(TAG, "page " + page);
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** Dispatches the pending hits (there are none to send). */
    public void dispatch() {
        Log.i(TAG, "dispatch");
    }

    /** Stops the tracking session. */
    public void stop() {
        Log.i(TAG, "stop");
    }
}
