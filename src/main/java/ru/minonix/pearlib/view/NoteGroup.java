package ru.minonix.pearlib.view;

/**
 * Notes drawn together in one colour.
 */
public final class NoteGroup {

    final int color;
    final NoteSelection[] notes;

    public NoteGroup(int color, NoteSelection... notes) {
        this.color = color;
        this.notes = notes;
    }
}
