/*
 * Close button of the pitch trainer: sets result code 44, as the other close and quit handlers do,
 * then finishes the trainer.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

final class PitchTrainerCloseListener implements OnClickListener {

	private PerfectPitchTrainer trainer;

	PitchTrainerCloseListener(final PerfectPitchTrainer trainer) {
		this.trainer = trainer;
	}

	@Override
	public void onClick(final View v) {
		trainer.setResult(44);
		trainer.finish();
	}

}
