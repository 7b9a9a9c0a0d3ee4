package ru.sound.midi.event;

/** Stand-in for the MIDI library: the tempo of a sequence, in beats per minute. */
public final class Tempo {
    private final int tempo;

    public Tempo(int tempo) {
        this.tempo = tempo;
    }

    public int getTempo() {
        return tempo;
    }
}
