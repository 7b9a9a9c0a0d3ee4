package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Check button; compares the selected note with the played one.
 */
final class PitchTrainerAnswerListener implements OnClickListener {

	private PerfectPitchTrainer trainer;

	PitchTrainerAnswerListener(final PerfectPitchTrainer trainer) {
		this.trainer = trainer;
	}

	@Override
	public void onClick(final View v) {
		trainer.checkAnswer();
	}

}
