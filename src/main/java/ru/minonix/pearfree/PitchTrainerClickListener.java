/*
 * Main-menu entry for the pitch trainer: plays the menu select sound and starts the
 * PerfectPitchTrainer activity explicitly by class.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PitchTrainerClickListener implements OnClickListener {

	private MainScreen screen;

	PitchTrainerClickListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final View v) {
		screen.playSound(screen.menuSelectSoundId);
		screen.startActivity(new Intent(screen, PerfectPitchTrainer.class));
	}

}
