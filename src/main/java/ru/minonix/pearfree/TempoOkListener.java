package ru.minonix.pearfree;

import android.view.View;
import android.widget.Toast;

import ru.minonix.pearfree.core.util.TempoPreferences;
import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoOkListener implements View.OnClickListener {
    /** Настройки */
    private SettingsActivity activity;
	/** Указатель на диалог ввода */
    private final TempoDialog dialog;

	TempoOkListener(SettingsActivity activity, TempoDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
        // The tempo is saved before the dialog closes. Nothing is written on cancel or on an
        // unparsable entry, which leaves the dialog open.
        try {
            TempoPreferences.setTempo(activity, dialog.getTempo());
            dialog.dismiss();
        } catch (final NumberFormatException e) {
            Toast.makeText(activity, "Incorrect tempo", Toast.LENGTH_SHORT).show();
        }
	}
}
