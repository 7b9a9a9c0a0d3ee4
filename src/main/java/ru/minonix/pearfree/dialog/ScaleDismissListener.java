/*
 * Click listener that dismisses its scale viewer dialog; ScaleViewerDialog attaches it to its
 * close button.
 */
package ru.minonix.pearfree.dialog;

import android.view.View;

final class ScaleDismissListener implements View.OnClickListener {
    private ScaleViewerDialog dialog;

    ScaleDismissListener(ScaleViewerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
