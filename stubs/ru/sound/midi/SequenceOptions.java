package ru.sound.midi;

import java.util.ArrayList;
import java.util.List;

import ru.music.midi.sound.Patch;
import ru.sound.midi.event.PitchRange;
import ru.sound.midi.event.Tempo;

/** Stand-in for the MIDI library: what a sequence holds, kept in the order it was added. */
public final class SequenceOptions {
    final List<Object> items = new ArrayList<>();

    public void add(Patch patch) {
        items.add(patch);
    }

    public void add(Tempo tempo) {
        items.add(tempo);
    }

    public void add(PitchRange range) {
        items.add(range);
    }
}
