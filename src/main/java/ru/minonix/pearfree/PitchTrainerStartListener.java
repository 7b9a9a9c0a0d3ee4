package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Start button; begins a training session.
 */
final class PitchTrainerStartListener implements OnClickListener {

	private PerfectPitchTrainer trainer;

	PitchTrainerStartListener(final PerfectPitchTrainer trainer) {
		this.trainer = trainer;
	}

	@Override
	public void onClick(final View v) {
		trainer.startTraining();
	}

}
