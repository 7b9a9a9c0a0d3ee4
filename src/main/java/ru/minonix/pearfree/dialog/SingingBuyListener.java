/*
 * On click, records a singing/teaser/buy event, then opens the market details page for package
 * ru.minonix.pear through an ACTION_VIEW intent. If no installed app handles the market scheme,
 * the ActivityNotFoundException is logged and nothing else happens. This listener never dismisses
 * the dialog, so it stays open either way.
 */
package ru.minonix.pearfree.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

final class SingingBuyListener implements View.OnClickListener {
    private final Context context;
    private SingingDialog dialog;
    private final GoogleAnalyticsTracker tracker;

    SingingBuyListener(SingingDialog dialog, GoogleAnalyticsTracker tracker, Context context) {
        this.dialog = dialog;
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=ru.minonix.pear"));
        // Logged before startActivity, so the event is recorded even when no store app opens.
        this.tracker.trackEvent("singing", "teaser", "buy", 0);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i("SingingDialog", "No market app. Full version page not opened.");
        }
    }
}
