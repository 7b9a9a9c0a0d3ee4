package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Check button; compares the selected note with the played one.
 */
final class PitchTrainerStopListener implements OnClickListener {

	private PerfectPitchTrainer trainer;

	PitchTrainerStopListener(final PerfectPitchTrainer trainer) {
		this.trainer = trainer;
	}

	@Override
	public void onClick(final View v) {
		trainer.checkAnswer();
	}

}
