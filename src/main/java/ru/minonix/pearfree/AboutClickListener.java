/*
 * Main-screen menu action: plays the menu select sound, opens the about dialog over the screen and
 * records an "/about" page view with the screen's tracker.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

import ru.minonix.pearfree.dialog.AboutDialog;

final class AboutClickListener implements OnClickListener {

	private MainScreen screen;

	AboutClickListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.playSound(screen.menuSelectSoundId);
		new AboutDialog(screen).show();
		screen.tracker.trackPageView("/about");
	}

}
