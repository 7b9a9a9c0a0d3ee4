package ru.minonix.pearlib.exercise;

/**
 * A scale identification task. playMode: 0 the scale played upwards, 1 downwards, 2 up and back
 * down. fixedRoot: true = every scale starts on the tonic pitch class, false = on a random note.
 * scales: indexes into SCALES and SCALE_NAMES, the scales the generator picks from. tonic: pitch
 * class 0..11 (0 = C) of the fixed root.
 * Stored form: playMode & scales... & fixedRoot & tonic & questionCount.
 */
public class ScaleExercise extends RootedExercise {
    private static final long serialVersionUID = 1L;
    /** Steps of each scale in semitones from the root, root first, ending on the octave. */
    public static final int[][] SCALES = {{0, 2, 4, 5, 7, 9, 11, 12}, {0, 2, 3, 5, 7, 8, 10, 12},
            {0, 2, 3, 5, 7, 8, 11, 12}, {0, 2, 3, 5, 7, 9, 11, 12}, {0, 2, 3, 5, 7, 9, 10, 12},
            {0, 1, 3, 5, 7, 8, 10, 12}, {0, 2, 4, 6, 7, 9, 11, 12}, {0, 2, 4, 5, 7, 9, 10, 12},
            {0, 1, 3, 5, 6, 8, 10, 12}};
    public static final String[] SCALE_NAMES = {"Major", "Natural minor", "Harmonic minor",
            "Melodic minor", "Dorian", "Phrygian", "Lydian", "Mixolydian", "Locrian"};

    public ScaleExercise() {
    }

    public ScaleExercise(int questionCount, int playMode, boolean fixedRoot, int[] scales, byte tonic) {
        super(questionCount, playMode, fixedRoot, scales, tonic);
    }

    public int[] getScales() {
        return choices;
    }
}
