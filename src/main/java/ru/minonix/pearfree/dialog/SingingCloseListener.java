/*
 * Close handler for the singing teaser. It dismisses the dialog first, then records a
 * singing/teaser/not_buy event, so each close click logs one event.
 */
package ru.minonix.pearfree.dialog;

import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

final class SingingCloseListener implements View.OnClickListener {
    private SingingDialog dialog;
    private final GoogleAnalyticsTracker tracker;

    SingingCloseListener(SingingDialog dialog, GoogleAnalyticsTracker tracker) {
        this.dialog = dialog;
        this.tracker = tracker;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.tracker.trackEvent("singing", "teaser", "not_buy", 0);
    }
}
