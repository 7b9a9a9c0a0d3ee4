/*
 * Handles a change of the instrument preference: it enables or disables a second, dependent
 * preference, clears the application's cached bitmap, then returns true to accept the value.
 */
package ru.minonix.pearfree;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class InstrumentPreferenceListener implements OnPreferenceChangeListener {

	private SettingsActivity activity;
	private final Preference preference;
	private final PerfectEarApplication application;

	InstrumentPreferenceListener(final SettingsActivity activity, final Preference preference,
                                        final PerfectEarApplication application) {
		this.activity = activity;
		this.preference = preference;
		this.application = application;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// The stored preference, not the changing one, is toggled: "guitar" or any value starting
		// with "bass" (e.g. "bass5") enables it, and any other value disables it.
		this.preference.setEnabled("guitar".equals(newValue) ||
                        ((String) newValue).startsWith("bass"));
		application.recycleBitmap();
		return true;
	}

}
