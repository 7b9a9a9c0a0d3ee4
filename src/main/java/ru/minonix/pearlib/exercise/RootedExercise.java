package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.error.ExerciseParseException;

/**
 * The stored fields that interval and scale tasks share: a play mode, the indexes the generator
 * picks from, whether every question starts on the tonic, and that tonic (pitch class 0..11).
 * Stored form: playMode & choices... & fixedRoot & tonic & questionCount.
 */
abstract class RootedExercise extends Exercise {
    private static final long serialVersionUID = 1L;
    private int playMode;
    private boolean fixedRoot;
    /** Indexes into the subclass's table. */
    int[] choices;
    private byte tonic;

    RootedExercise() {
    }

    RootedExercise(int questionCount, int playMode, boolean fixedRoot, int[] choices, byte tonic) {
        this.questionCount = questionCount;
        this.playMode = playMode;
        this.fixedRoot = fixedRoot;
        this.choices = choices;
        this.tonic = tonic;
    }

    public int getPlayMode() {
        return playMode;
    }

    public boolean isFixedRoot() {
        return fixedRoot;
    }

    public byte getTonic() {
        return tonic;
    }

    @Override
    public void serialize(StringBuilder out) {
        append(out, playMode);
        append(out, choices);
        out.append(fixedRoot).append('&').append(tonic).append('&').append(questionCount);
    }

    @Override
    public void parse(String task) throws ExerciseParseException {
        String[] f = split(task, 5);
        int n = f.length;
        playMode = toInt(f[0]);
        choices = toInts(f, 1, n - 4);
        fixedRoot = toBoolean(f[n - 3]);
        tonic = (byte) toInt(f[n - 2]);
        questionCount = toInt(f[n - 1]);
    }
}
