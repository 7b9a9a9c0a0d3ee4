/*
 * Shows the singing teaser layout and wires its two buttons to the given analytics tracker. The
 * close button dismisses the dialog and logs not_buy through SingingCloseListener. The get-full
 * button logs buy and opens the market through SingingBuyListener. Web addresses in the website
 * text become clickable links.
 */
package ru.minonix.pearfree.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import ru.minonix.pearfree.R;

public final class SingingDialog extends Dialog {
    public SingingDialog(Context context, GoogleAnalyticsTracker tracker) {
        super(context);
        setContentView(R.layout.singing_dialog);
        ((Button) findViewById(R.id.closeButton)).setOnClickListener(new SingingCloseListener(this, tracker));
        Linkify.addLinks((TextView) findViewById(R.id.website), Linkify.WEB_URLS);
        ((Button) findViewById(R.id.getFullBtn)).setOnClickListener(new SingingBuyListener(this, tracker, context));
    }
}
