/*
 * Main-menu settings entry: plays the menu select sound, starts SettingsActivity and records a
 * "/settings" page view, in that order.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SettingsClickListener implements OnClickListener {

	private MainScreen screen;

	SettingsClickListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final View v) {
		screen.playSound(screen.menuSelectSoundId);
		final Intent intent = new Intent(screen, SettingsActivity.class);
		screen.startActivity(intent);
		screen.tracker.trackPageView("/settings");
	}

}
