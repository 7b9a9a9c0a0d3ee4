/*
 * Click listener that dismisses the about dialog it was built with; AboutDialog attaches it to its
 * close button.
 */
package ru.minonix.pearfree.dialog;

import android.view.View;

final class AboutDismissListener implements View.OnClickListener {
    private AboutDialog dialog;

    AboutDismissListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
