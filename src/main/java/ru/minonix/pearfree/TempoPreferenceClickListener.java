/*
 * Opens a tempo dialog when the tempo preference is clicked. It wires the dialog's OK and cancel
 * buttons to listeners that receive both the activity and the dialog.
 */
package ru.minonix.pearfree;

import android.preference.Preference;
import android.widget.Button;

import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoPreferenceClickListener implements Preference.OnPreferenceClickListener {
	private SettingsActivity activity;

	TempoPreferenceClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		TempoDialog dialog = new TempoDialog(activity);
		
		// The buttons are looked up after show(), once the dialog's content view has been created.
		dialog.show();
		
	    Button okButton = (Button) dialog.findViewById(R.id.tempoOk);
	    okButton.setOnClickListener(new TempoOkListener(activity, dialog));
	    
	    Button cancelButton = (Button) dialog.findViewById(R.id.tempoCancel);
	    cancelButton.setOnClickListener(new TempoCancelListener(activity, dialog));
	    // Returning true marks the click as handled.
	    return true;
	}
}
