/*
 * Builds the about dialog from its layout. The close button dismisses it through
 * AboutDismissListener, and web addresses in the website text become clickable links. The version
 * view shows "v. " followed by the package's versionName. If the package lookup fails, the error
 * is logged and the version view keeps its layout text.
 */
package ru.minonix.pearfree.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import ru.minonix.pearfree.R;

public final class AboutDialog extends Dialog {
    public AboutDialog(Context context) {
        super(context);
        setContentView(R.layout.about_dialog);
        ((Button) findViewById(R.id.closeButton)).setOnClickListener(new AboutDismissListener(this));
        Linkify.addLinks((TextView) findViewById(R.id.website), Linkify.WEB_URLS);
        TextView versionTextView = (TextView) findViewById(R.id.version);
        try {
            versionTextView.setText("v. " + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e("AboutDialog", "Failed to obtain version", nameNotFoundException);
        }
    }
}
