package ru.music.midi.theory;

/** Stand-in for the MIDI library: note names; the ordinal is the pitch class. */
public enum NoteName {
    C, Cs, D, Ds, E, F, Fs, G, Gs, A, As, B
}
