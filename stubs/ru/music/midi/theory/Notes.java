package ru.music.midi.theory;

/** Stand-in for the MIDI library: converts between note numbers and names. */
public final class Notes {
    private static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    private Notes() {
    }

    /** MIDI note number of a name in an octave (OCTAVE_3 E is 40). */
    public static int toNumber(Octave octave, NoteName name) {
        return octave.ordinal() * 12 + name.ordinal();
    }

    /** Pitch-class name of a note, spelled with sharps. */
    public static String nameOf(int note) {
        return NAMES[note % 12];
    }
}
