package ru.minonix.pearfree.core.util;

import ru.audio.midi.patch.Patch;
import ru.audio.midi.sound.Instrument;
import ru.minonix.pearfree.R;
import ru.minonix.pearlib.view.notes.InstrumentSource;

public final class InstrumentProvider extends InstrumentSource {
    @Override
    public final int getResourceId(String instrument) {
        if ("guitar".equals(instrument)) {
            return R.drawable.fretboard;
        }
        if ("piano".equals(instrument)) {
            return R.drawable.keyboard;
        }
        if ("bass4".equals(instrument)) {
            return R.drawable.bass4;
        }
        if ("bass5".equals(instrument)) {
            return R.drawable.bass5;
        }
        return -1;
    }

    @Override
    public final Instrument getInstrument(String instrument) {
        if ("guitar".equals(instrument)) {
            return new Instrument(Patch.SteelStrGuitar);
        }
        if ("piano".equals(instrument)) {
            return new Instrument(Patch.ACOUSTIC_GRAND_PIANO);
        }
        if ("bass4".equals(instrument)) {
            return new Instrument(Patch.Acou_Bass);
        }
        if ("bass5".equals(instrument)) {
            return new Instrument(Patch.Acou_Bass);
        }
        return null;
    }
}
