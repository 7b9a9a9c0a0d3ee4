/*
 * Rate button of the rating prompt: stores rated=true in the default preferences, logs a "rated"
 * event and starts the intent given by the caller.
 */
package ru.minonix.pearfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class RateNowListener implements OnClickListener {
	private MainScreen screen;
	private final Intent intent;
	
	RateNowListener(final MainScreen screen, final Intent intent) {
		this.screen = screen;
		this.intent = intent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		// commit() writes synchronously, so the flag is stored before startActivity runs.
		prefs.edit().putBoolean("rated", true).commit();
		screen.tracker.trackEvent("rate", "rated", null, 0);
		screen.startActivity(intent);
	}
}
