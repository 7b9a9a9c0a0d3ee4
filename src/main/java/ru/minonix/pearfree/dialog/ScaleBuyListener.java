/*
 * Starts a market: details intent through the stored context; when no app handles it,
 * ActivityNotFoundException is caught and only logged.
 */
package ru.minonix.pearfree.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Opens the store listing for the full app from the scale viewer teaser. The dialog is left open.
 */
final class ScaleBuyListener implements View.OnClickListener {
    private final Context context;
    private ScaleViewerDialog dialog;

    ScaleBuyListener(ScaleViewerDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // ACTION_VIEW with a market: URI goes to whichever installed app handles that scheme; if
        // there is none, the catch below runs.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=ru.minonix.pear"));
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i("ScaleViewerDialog", "No market app. Full version page not opened.");
        }
    }
}
