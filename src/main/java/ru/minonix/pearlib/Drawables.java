package ru.minonix.pearlib;

/**
 * Drawable resources the library uses.
 */
public final class Drawables {

    /** The keyboard drawable, tiled by the layout editor preview of InstrumentView. */
    public static final int INSTRUMENT = R.drawable.keyboard;
}
