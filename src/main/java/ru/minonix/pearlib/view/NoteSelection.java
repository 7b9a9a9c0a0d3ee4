package ru.minonix.pearlib.view;

import java.io.Serializable;

/**
 * A note and where it lies on the instrument: position, string and the colour to draw it in.
 * Selections sort by note.
 */
public class NoteSelection implements Comparable<NoteSelection>, Serializable {

    private int note;
    private String name;
    private int x;
    private int y;
    private int stringIndex;
    /** -1 draws the note in its group's colour. */
    private int color = -1;

    public NoteSelection() {
    }

    public NoteSelection(int note, String name) {
        this.note = note;
        this.name = name;
    }

    public final int getNote() {
        return note;
    }

    public final void setNote(int note) {
        this.note = note;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getStringIndex() {
        return stringIndex;
    }

    public final void setStringIndex(int stringIndex) {
        this.stringIndex = stringIndex;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    @Override
    public final int compareTo(NoteSelection other) {
        return note < other.note ? -1 : (note == other.note ? 0 : 1);
    }
}
