package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.error.ExerciseParseException;

/**
 * A chord identification or chord inversion task. playMode: 0 the notes together, 1 one after
 * the other upwards. chords: indexes into CHORDS and CHORD_NAMES, the chords the generator picks
 * from. inversions: the inversions it may play them in (0 root position .. 3 third inversion; one
 * a chord does not have is not played for it).
 * Stored form: playMode & chordCount & chords... & inversions... & questionCount.
 */
public class ChordExercise extends Exercise {
    private static final long serialVersionUID = 1L;
    /** Notes of each chord in semitones from the root. */
    public static final int[][] CHORDS = {{0, 4, 7}, {0, 3, 7}, {0, 3, 6}, {0, 4, 8}, {0, 4, 7, 10},
            {0, 4, 7, 11}, {0, 3, 7, 10}, {0, 3, 6, 10}, {0, 3, 6, 9}};
    public static final String[] CHORD_NAMES = {"Major", "Minor", "Diminished", "Augmented",
            "Dominant 7th", "Major 7th", "Minor 7th", "Half-diminished 7th", "Diminished 7th"};
    public static final String[] INVERSION_NAMES = {"Root position", "1st inversion",
            "2nd inversion", "3rd inversion"};
    private int playMode;
    private int[] chords;
    private int[] inversions;

    public ChordExercise() {
    }

    public ChordExercise(int questionCount, int playMode, int[] chords, int[] inversions) {
        this.questionCount = questionCount;
        this.playMode = playMode;
        this.chords = chords;
        this.inversions = inversions;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int[] getChords() {
        return chords;
    }

    public int[] getInversions() {
        return inversions;
    }

    @Override
    public void serialize(StringBuilder out) {
        append(out, playMode, chords.length);
        append(out, chords);
        append(out, inversions);
        out.append(questionCount);
    }

    @Override
    public void parse(String task) throws ExerciseParseException {
        String[] f = split(task, 5);
        int count = toInt(f[1]);
        // at least one chord and one inversion must follow the count
        if (count < 1 || f.length - 3 - count < 1) {
            throw new ExerciseParseException("Chord count does not match: " + task);
        }
        playMode = toInt(f[0]);
        chords = toInts(f, 2, count);
        inversions = toInts(f, 2 + count, f.length - 3 - count);
        questionCount = toInt(f[f.length - 1]);
    }
}
