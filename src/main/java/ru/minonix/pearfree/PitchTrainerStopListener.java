package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Stop button; ends the current training session.
 */
final class PitchTrainerStopListener implements OnClickListener {

	private PerfectPitchTrainer trainer;

	PitchTrainerStopListener(final PerfectPitchTrainer trainer) {
		this.trainer = trainer;
	}

	@Override
	public void onClick(final View v) {
		trainer.stopTraining();
	}

}
