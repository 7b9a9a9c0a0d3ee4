/*
 * Maps instrument name strings to a drawable resource and a MIDI patch for InstrumentSource. The
 * known names are guitar, piano, bass4 and bass5. bass4 and bass5 differ only in their drawable
 * and share the acoustic bass patch. An unknown name, including null, gives -1 from getResourceId
 * and null from getInstrument; because equals is called on the literal, a null name does not
 * throw.
 */
package ru.minonix.pearfree.core.util;

import ru.minonix.pearfree.R;
import ru.minonix.pearlib.view.notes.InstrumentSource;
import ru.music.midi.sound.Patch;
import ru.music.midi.theory.Instrument;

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
    public final Patch getInstrument(String instrument) {
        if ("guitar".equals(instrument)) {
            return new Patch(Instrument.SteelStrGuitar);
        }
        if ("piano".equals(instrument)) {
            return new Patch(Instrument.ACOUSTIC_GRAND_PIANO);
        }
        if ("bass4".equals(instrument)) {
            return new Patch(Instrument.Acou_Bass);
        }
        if ("bass5".equals(instrument)) {
            return new Patch(Instrument.Acou_Bass);
        }
        return null;
    }
}
