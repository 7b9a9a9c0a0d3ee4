package ru.minonix.pearlib.exercise;

/**
 * An interval comparison or identification task. playMode: 0 the two notes one after the other
 * upwards, 1 downwards, 2 together. fixedRoot: true = every interval starts on the tonic pitch
 * class, false = on a random note. intervalGroups: indexes into GROUPS, the interval sizes the
 * generator picks from. tonic: pitch class 0..11 (0 = C) of the fixed root.
 * Stored form: playMode & groups... & fixedRoot & tonic & questionCount.
 */
public class IntervalExercise extends RootedExercise {
    private static final long serialVersionUID = 1L;
    /** Interval sizes in semitones of each group. */
    public static final int[][] GROUPS = {{1, 2, 3, 4}, {5, 6, 7}, {8, 9, 10, 11, 12},
            {13, 14, 15, 16}, {17, 18, 19}};
    /** Short interval names indexed by semitones. */
    public static final String[] INTERVAL_NAMES = {"P1", "m2", "M2", "m3", "M3", "P4", "TT", "P5",
            "m6", "M6", "m7", "M7", "P8", "m9", "M9", "m10", "M10", "P11", "A11", "P12"};

    public IntervalExercise() {
    }

    public IntervalExercise(int questionCount, int playMode, boolean fixedRoot, int[] intervalGroups, byte tonic) {
        super(questionCount, playMode, fixedRoot, intervalGroups, tonic);
    }

    public int[] getIntervalGroups() {
        return choices;
    }
}
