/*
 * Instrument source that ignores the requested name: each lookup returns the same instrument
 * drawable id, and each patch request builds a new acoustic grand piano patch.
 */
package ru.minonix.pearlib.view;

import ru.minonix.pearlib.Drawables;
import ru.minonix.pearlib.view.notes.InstrumentSource;
import ru.music.midi.sound.Patch;
import ru.music.midi.theory.Instrument;

final class InstrumentNoteSource extends InstrumentSource {

	private InstrumentView view;

	InstrumentNoteSource(InstrumentView view) {
		this.view = view;
	}

	@Override
	public final int getResourceId(String instrumentName) {
		return Drawables.INSTRUMENT;
	}

	@Override
	public final Patch getInstrument(String instrumentName) {
		return new Patch(Instrument.ACOUSTIC_GRAND_PIANO);
	}
}
