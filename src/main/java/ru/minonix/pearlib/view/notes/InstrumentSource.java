/*
 * Abstract lookup from an instrument name to a drawable resource id and a sound patch.
 */
package ru.minonix.pearlib.view.notes;

import ru.music.midi.sound.Patch;

public abstract class InstrumentSource {

	public abstract int getResourceId(String instrumentName);
	public abstract Patch getInstrument(String instrumentName);
}
