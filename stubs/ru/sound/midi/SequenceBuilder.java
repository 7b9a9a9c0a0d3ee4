package ru.sound.midi;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.music.midi.sound.Patch;
import ru.sound.midi.event.PitchRange;
import ru.sound.midi.event.Tempo;

/**
 * Stand-in for the MIDI library: writes the options as a Standard MIDI File (format 0, one
 * track, 480 ticks per quarter note, channel 0). Pitch ranges follow each other in time.
 */
public final class SequenceBuilder {
    private static final int TICKS_PER_QUARTER = 480;
    private static final int VELOCITY = 100;

    private final SequenceOptions options = new SequenceOptions();
    private ByteArrayOutputStream track;
    private int lastTick;

    public SequenceOptions getOptions() {
        return options;
    }

    public void write(OutputStream out) throws IOException {
        track = new ByteArrayOutputStream();
        lastTick = 0;
        int tick = 0;
        for (Object item : options.items) {
            if (item instanceof Tempo) {
                int micros = 60000000 / ((Tempo) item).getTempo();
                event(tick, 0xFF, 0x51, 0x03, micros >> 16 & 0xFF, micros >> 8 & 0xFF, micros & 0xFF);
            } else if (item instanceof Patch) {
                event(tick, 0xC0, ((Patch) item).getInstrument().getProgram());
            } else {
                PitchRange range = (PitchRange) item;
                for (byte note : range.getNotes()) {
                    event(tick, 0x90, note & 0x7F, VELOCITY);
                }
                tick += range.getBeats() * TICKS_PER_QUARTER;
                for (byte note : range.getNotes()) {
                    event(tick, 0x80, note & 0x7F, 0);
                }
            }
        }
        event(tick, 0xFF, 0x2F, 0x00);

        DataOutputStream data = new DataOutputStream(out);
        data.writeBytes("MThd");
        data.writeInt(6);
        data.writeShort(0);
        data.writeShort(1);
        data.writeShort(TICKS_PER_QUARTER);
        data.writeBytes("MTrk");
        data.writeInt(track.size());
        track.writeTo(data);
        data.flush();
    }

    /** Appends an event at an absolute tick, preceded by its delta time. */
    private void event(int tick, int... bytes) {
        writeVarLen(tick - lastTick, 0);
        lastTick = tick;
        for (int b : bytes) {
            track.write(b);
        }
    }

    /** Writes a variable-length quantity, most significant 7-bit group first. */
    private void writeVarLen(int value, int more) {
        if (value > 0x7F) {
            writeVarLen(value >>> 7, 0x80);
        }
        track.write(value & 0x7F | more);
    }
}
