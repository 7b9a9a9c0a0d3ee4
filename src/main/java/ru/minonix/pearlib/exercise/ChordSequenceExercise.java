package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.error.ExerciseParseException;

/**
 * A chord sequence task: chords of the major key of tonic (pitch class 0..11, 0 = C) played one
 * after the other. options[0]: how many answer variants the generator shows; options[1]: 0 each
 * chord's notes together, 1 one after the other upwards. chords[i] = {thirds, maxInversion}:
 * chord i is the diatonic chord of thirds stacked thirds above its root (2 triad, 3 seventh
 * chord), played in a random inversion 0..maxInversion. roots[i]: semitones from the tonic to
 * chord i's root.
 * Stored form: options0 & options1 & chordCount & (thirds & maxInversion)... & roots... & tonic
 * & questionCount.
 */
public class ChordSequenceExercise extends Exercise {
    private static final long serialVersionUID = 1L;
    private int[] options;
    private int[][] chords;
    private int[] roots;
    private byte tonic;

    public ChordSequenceExercise() {
    }

    public ChordSequenceExercise(int[] options, int[][] chords, int[] roots, byte tonic) {
        this.options = options;
        this.chords = chords;
        this.roots = roots;
        this.tonic = tonic;
    }

    public int[] getOptions() {
        return options;
    }

    public int[][] getChords() {
        return chords;
    }

    public int[] getRoots() {
        return roots;
    }

    public byte getTonic() {
        return tonic;
    }

    @Override
    public void serialize(StringBuilder out) {
        append(out, options[0], options[1], chords.length);
        for (int[] chord : chords) {
            append(out, chord[0], chord[1]);
        }
        append(out, roots);
        out.append(tonic).append('&').append(questionCount);
    }

    @Override
    public void parse(String task) throws ExerciseParseException {
        String[] f = split(task, 3);
        int count = toInt(f[2]);
        if (count < 1 || f.length != 5 + 3 * count) {
            throw new ExerciseParseException("Chord count does not match: " + task);
        }
        options = toInts(f, 0, 2);
        chords = new int[count][];
        for (int i = 0; i < count; i++) {
            chords[i] = toInts(f, 3 + 2 * i, 2);
        }
        roots = toInts(f, 3 + 2 * count, count);
        tonic = (byte) toInt(f[f.length - 2]);
        questionCount = toInt(f[f.length - 1]);
    }
}
