package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.error.ExerciseParseException;

/**
 * An interval comparison or identification task. playMode: 0 the two notes one after the other
 * upwards, 1 downwards, 2 together. fixedRoot: true = every interval starts on the tonic pitch
 * class, false = on a random note. intervalGroups: indexes into GROUPS, the interval sizes the
 * generator picks from. tonic: pitch class 0..11 (0 = C) of the fixed root.
 * Stored form: playMode & groups... & fixedRoot & tonic & questionCount.
 */
public class IntervalExercise extends Exercise {
    private static final long serialVersionUID = 1L;
    /** Interval sizes in semitones of each group. */
    public static final int[][] GROUPS = {{1, 2, 3, 4}, {5, 6, 7}, {8, 9, 10, 11, 12},
            {13, 14, 15, 16}, {17, 18, 19}};
    /** Short interval names indexed by semitones. */
    public static final String[] INTERVAL_NAMES = {"P1", "m2", "M2", "m3", "M3", "P4", "TT", "P5",
            "m6", "M6", "m7", "M7", "P8", "m9", "M9", "m10", "M10", "P11", "A11", "P12"};
    private int playMode;
    private boolean fixedRoot;
    private int[] intervalGroups;
    private byte tonic;

    public IntervalExercise() {
    }

    public IntervalExercise(int questionCount, int playMode, boolean fixedRoot, int[] intervalGroups, byte tonic) {
        this.questionCount = questionCount;
        this.playMode = playMode;
        this.fixedRoot = fixedRoot;
        this.intervalGroups = intervalGroups;
        this.tonic = tonic;
    }

    public int getPlayMode() {
        return playMode;
    }

    public boolean isFixedRoot() {
        return fixedRoot;
    }

    public int[] getIntervalGroups() {
        return intervalGroups;
    }

    public byte getTonic() {
        return tonic;
    }

    @Override
    public void serialize(StringBuilder out) {
        append(out, playMode);
        append(out, intervalGroups);
        out.append(fixedRoot).append('&').append(tonic).append('&').append(questionCount);
    }

    @Override
    public void parse(String task) throws ExerciseParseException {
        String[] f = split(task, 5);
        int n = f.length;
        playMode = toInt(f[0]);
        intervalGroups = toInts(f, 1, n - 4);
        fixedRoot = toBoolean(f[n - 3]);
        tonic = (byte) toInt(f[n - 2]);
        questionCount = toInt(f[n - 1]);
    }
}
