/*
 * Cancel handler for the tempo dialog. It closes the dialog through cancel without writing any
 * tempo.
 */
package ru.minonix.pearfree;

import android.view.View;

import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoCancelListener implements View.OnClickListener {

	/** Родительская активити */
    private SettingsActivity activity;
	/** Диалог выбора темпа */
    private final TempoDialog dialog;

	TempoCancelListener(SettingsActivity activity, TempoDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

    @Override
    public final void onClick(final View view) {
        dialog.cancel();
    }
}
