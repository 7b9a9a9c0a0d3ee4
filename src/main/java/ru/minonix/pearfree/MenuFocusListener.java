/*
 * Shared focus listener for the main menu buttons. It plays the switch sound when a button gains
 * focus and nothing when focus is lost.
 */
package ru.minonix.pearfree;

import android.view.View;

final class MenuFocusListener implements View.OnFocusChangeListener {
	private MainScreen screen;

	MenuFocusListener(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
            screen.playSound(screen.menuSwitchSoundId);
		}
	}
}
