package ru.sound.midi.util;

/** Stand-in for the MIDI library: note number helpers. */
public final class NoteNumbers {
    private NoteNumbers() {
    }

    /** Clamps a note into the MIDI range 0..127. */
    public static int normalize(int note) {
        return Math.max(0, Math.min(127, note));
    }
}
