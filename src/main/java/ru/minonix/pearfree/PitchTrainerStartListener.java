package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Start button; plays a random note from the checked octaves.
 */
final class PitchTrainerStartListener implements OnClickListener {

	private PerfectPitchTrainer trainer;

	PitchTrainerStartListener(final PerfectPitchTrainer trainer) {
		this.trainer = trainer;
	}

	@Override
	public void onClick(final View v) {
		trainer.playRandomNote();
	}

}
