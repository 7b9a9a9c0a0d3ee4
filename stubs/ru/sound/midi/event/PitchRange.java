package ru.sound.midi.event;

/**
 * Stand-in for the MIDI library: notes that sound together for a number of quarter-note beats;
 * no notes is a rest of that length.
 */
public final class PitchRange {
    private final byte beats;
    private final byte[] notes;

    public PitchRange(byte beats, byte... notes) {
        this.beats = beats;
        this.notes = notes;
    }

    public byte getBeats() {
        return beats;
    }

    public byte[] getNotes() {
        return notes;
    }
}
