package ru.music.midi.sound;

import ru.music.midi.theory.Instrument;

/** Stand-in for the MIDI library: the instrument a sequence is played with. */
public final class Patch {
    private final Instrument instrument;

    public Patch(Instrument instrument) {
        this.instrument = instrument;
    }

    public Instrument getInstrument() {
        return instrument;
    }
}
