package ru.minonix.pearlib;

/**
 * Styleable attribute sets the library's views read.
 */
public final class Styleables {

    /** InstrumentView attributes: 0 note radius, 1 text size, 2 anti-aliasing. */
    public static final int[] INSTRUMENT_VIEW = R.styleable.InstrumentView;
}
