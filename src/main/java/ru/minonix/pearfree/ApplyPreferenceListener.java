/*
 * On any change to the preference it is attached to, drops the application's cached bitmap via
 * recycleBitmap and returns true so the new value is accepted and stored.
 */
package ru.minonix.pearfree;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class ApplyPreferenceListener implements OnPreferenceChangeListener {

	private SettingsActivity activity;
	private final PerfectEarApplication application;

	ApplyPreferenceListener(final SettingsActivity activity, final PerfectEarApplication application) {
		this.activity = activity;
		this.application = application;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		application.recycleBitmap();
		return true;
	}

}
