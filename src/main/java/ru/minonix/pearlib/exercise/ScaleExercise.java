package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.error.ExerciseParseException;

/**
 * A scale identification task. playMode: 0 the scale played upwards, 1 downwards, 2 up and back
 * down. fixedRoot: true = every scale starts on the tonic pitch class, false = on a random note.
 * scales: indexes into SCALES and SCALE_NAMES, the scales the generator picks from. tonic: pitch
 * class 0..11 (0 = C) of the fixed root.
 * Stored form: playMode & scales... & fixedRoot & tonic & questionCount.
 */
public class ScaleExercise extends Exercise {
    private static final long serialVersionUID = 1L;
    /** Steps of each scale in semitones from the root, root first, ending on the octave. */
    public static final int[][] SCALES = {{0, 2, 4, 5, 7, 9, 11, 12}, {0, 2, 3, 5, 7, 8, 10, 12},
            {0, 2, 3, 5, 7, 8, 11, 12}, {0, 2, 3, 5, 7, 9, 11, 12}, {0, 2, 3, 5, 7, 9, 10, 12},
            {0, 1, 3, 5, 7, 8, 10, 12}, {0, 2, 4, 6, 7, 9, 11, 12}, {0, 2, 4, 5, 7, 9, 10, 12},
            {0, 1, 3, 5, 6, 8, 10, 12}};
    public static final String[] SCALE_NAMES = {"Major", "Natural minor", "Harmonic minor",
            "Melodic minor", "Dorian", "Phrygian", "Lydian", "Mixolydian", "Locrian"};
    private int playMode;
    private boolean fixedRoot;
    private int[] scales;
    private byte tonic;

    public ScaleExercise() {
    }

    public ScaleExercise(int questionCount, int playMode, boolean fixedRoot, int[] scales, byte tonic) {
        this.questionCount = questionCount;
        this.playMode = playMode;
        this.fixedRoot = fixedRoot;
        this.scales = scales;
        this.tonic = tonic;
    }

    public int getPlayMode() {
        return playMode;
    }

    public boolean isFixedRoot() {
        return fixedRoot;
    }

    public int[] getScales() {
        return scales;
    }

    public byte getTonic() {
        return tonic;
    }

    @Override
    public void serialize(StringBuilder out) {
        append(out, playMode);
        append(out, scales);
        out.append(fixedRoot).append('&').append(tonic).append('&').append(questionCount);
    }

    @Override
    public void parse(String task) throws ExerciseParseException {
        String[] f = split(task, 5);
        int n = f.length;
        playMode = toInt(f[0]);
        scales = toInts(f, 1, n - 4);
        fixedRoot = toBoolean(f[n - 3]);
        tonic = (byte) toInt(f[n - 2]);
        questionCount = toInt(f[n - 1]);
    }
}
