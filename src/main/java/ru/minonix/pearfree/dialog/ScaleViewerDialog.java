/*
 * Shows the scale viewer teaser layout. The close button dismisses it through
 * ScaleDismissListener, web addresses in the website text become clickable links, and the get-full
 * button gets a ScaleBuyListener built with this dialog and the context.
 */
package ru.minonix.pearfree.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.TextView;

import ru.minonix.pearfree.R;

public final class ScaleViewerDialog extends Dialog {
    public ScaleViewerDialog(Context context) {
        super(context);
        setContentView(R.layout.scale_viewer_dialog);
        ((Button) findViewById(R.id.closeButton)).setOnClickListener(new ScaleDismissListener(this));
        Linkify.addLinks((TextView) findViewById(R.id.website), Linkify.WEB_URLS);
        ((Button) findViewById(R.id.getFullBtn)).setOnClickListener(new ScaleBuyListener(this, context));
    }
}
