/*
 * Later button of the rating prompt: dismisses the dialog and logs a "not rated" event, leaving
 * the stored rated flag unchanged.
 */
package ru.minonix.pearfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class RateLaterListener implements OnClickListener {
	private MainScreen screen;
	
	RateLaterListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		screen.tracker.trackEvent("rate", "not rated", null, 0);
	}
}
