/*
 * Replay button of the pitch trainer: each click delegates to the trainer's replayNote, keeping no
 * state of its own.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

final class PitchTrainerReplayListener implements OnClickListener {

	private PerfectPitchTrainer trainer;

	PitchTrainerReplayListener(final PerfectPitchTrainer trainer) {
		this.trainer = trainer;
	}

	@Override
	public void onClick(final View v) {
		trainer.replayNote();
	}

}
