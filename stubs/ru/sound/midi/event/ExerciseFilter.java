package ru.sound.midi.event;

/** Stand-in for the MIDI library: the tempo of a sequence, in beats per minute. */
public final class ExerciseFilter {
    private final int tempo;

    public ExerciseFilter(int tempo) {
        this.tempo = tempo;
    }

    public int getTempo() {
        return tempo;
    }
}
