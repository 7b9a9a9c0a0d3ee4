/*
 * Forwards every octave checkbox toggle, with the toggled view and its new state, to the trainer's
 * onOctaveCheckedChanged, which does the actual work.
 */
package ru.minonix.pearfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PitchTrainerCheckListener implements OnCheckedChangeListener {

	private PerfectPitchTrainer trainer;

	PitchTrainerCheckListener(final PerfectPitchTrainer trainer) {
		this.trainer = trainer;
	}

	@Override
	public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
		trainer.onOctaveCheckedChanged(view, isChecked);
	}

}
