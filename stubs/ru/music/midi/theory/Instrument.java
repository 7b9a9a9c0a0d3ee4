package ru.music.midi.theory;

/** Stand-in for the MIDI library: instruments with their General MIDI program (0-based). */
public enum Instrument {
    ACOUSTIC_GRAND_PIANO(0), SteelStrGuitar(25), Acou_Bass(32);

    private final int program;

    Instrument(int program) {
        this.program = program;
    }

    public int getProgram() {
        return program;
    }
}
