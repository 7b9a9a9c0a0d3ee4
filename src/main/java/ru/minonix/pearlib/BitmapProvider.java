package ru.minonix.pearlib;

import android.graphics.Bitmap;

import ru.minonix.pearlib.view.notes.NoteMap;

/**
 * Implemented by the application context: supplies the instrument's note map and its background
 * bitmap to every InstrumentView.
 */
public interface BitmapProvider {

    NoteMap getInstrument();

    Bitmap getBitmap();
}
