/*
 * The settings screen. It loads the preferences from XML and attaches listeners for changes to the
 * instrument and left-handed options and for clicks on the tempo option. The left-handed option
 * starts enabled only when the stored instrument is "guitar" or its name starts with "bass". The
 * instrument listener receives that option and the application.
 */
package ru.minonix.pearfree;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

/**
 * Настройки приложения
 *
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings_activity);

        // The cast requires the app to run with PerfectEarApplication as its application class.
        final PerfectEarApplication application = (PerfectEarApplication) getBaseContext().getApplicationContext();

        Preference instrumentPreference = findPreference("instrument");
        final Preference leftHandedPreference = findPreference("leftHanded");

        OnPreferenceChangeListener instrumentListener = new InstrumentPreferenceListener(this, leftHandedPreference, application);
        instrumentPreference.setOnPreferenceChangeListener(instrumentListener);

        // Read from the stored preferences, with "piano" as the default, so the enabled state
        // matches the saved choice when the screen opens.
        String instrumentName = instrumentPreference.getPreferenceManager().getSharedPreferences().getString("instrument", "piano");
        leftHandedPreference.setEnabled("guitar".equals(instrumentName) || instrumentName.startsWith("bass"));

        OnPreferenceChangeListener leftHandedListener = new ApplyPreferenceListener(this, application);
        leftHandedPreference.setOnPreferenceChangeListener(leftHandedListener);

        Preference tempoPreference = findPreference("tempo");
        tempoPreference.setOnPreferenceClickListener(new TempoPreferenceClickListener(this));
    }
}
