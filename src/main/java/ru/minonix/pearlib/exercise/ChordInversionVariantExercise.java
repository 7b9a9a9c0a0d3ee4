/*
 * Builds each chord of the sequence from the major scale's degrees above its root, inverts it at
 * random, places all chords with one transposition and plays them in order. The answers are
 * distinct strings of inversion names: the played combination comes first, random others fill up
 * to the requested count, and then all are shuffled.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.minonix.pearlib.view.InstrumentView;

/**
 * Exercise 5: a sequence of diatonic chords in a major key, each in a random inversion; the
 * answers are variants of the chords' inversions, one of them the sequence played.
 */
public class ChordInversionVariantExercise extends ExerciseGenerator {

    /**
     * Indexed by inversion number 0..3; describe() joins one name per chord.
     */
    private static final String[] SHORT_NAMES = {"Root", "1st", "2nd", "3rd"};

    public ChordInversionVariantExercise(Context context, String name) {
        super(context, name);
        soundKey = "chord";
    }

    @Override
    public ExerciseAnswer[] generateQuestion(InstrumentView view, Exercise task, MediaPlayer player) {
        ChordSequenceExercise t = (ChordSequenceExercise) task;
        int[][] chords = t.getChords();
        int[] major = ScaleExercise.SCALES[0];
        int[] inversions = new int[chords.length];
        int[][] notes = new int[chords.length][];
        // Counts the possible combinations as one factor of the chord's note count per chord, e.g.
        // a triad then a seventh chord give 3 * 4 = 12; it caps the answer count below so the
        // search for distinct variants can finish.
        int variants = 1;
        for (int i = 0; i < chords.length; i++) {
            int root = t.getRoots()[i];
            // The scale degree at (or just below) the root; the chord stacks every other degree.
            int degree = 0;
            // Stops at the last index whose scale value does not exceed the root's pitch class;
            // checking degree + 1 keeps the index within 0..6.
            while (degree < 6 && major[degree + 1] <= root % 12) {
                degree++;
            }
            // Stacking "thirds" thirds needs thirds + 1 notes: 3 for a triad, 4 for a seventh
            // chord.
            int[] chord = new int[chords[i][0] + 1];
            for (int k = 0; k < chord.length; k++) {
                int d = degree + 2 * k;
                // root - root % 12 is the start of the root's octave; a d past 6 wraps into the
                // next octave, e.g. d = 8 gives major[1] plus 12 above that start.
                chord[k] = root - root % 12 + major[d % 7] + 12 * (d / 7);
            }
            // The played inversion may go up to maxInversion, while the wrong variants below draw
            // only from 0..thirds.
            inversions[i] = random.nextInt(chords[i][1] + 1);
            notes[i] = invert(chord, inversions[i]);
            variants *= chord.length;
        }
        // One transposition for all chords keeps their relative roots and puts the root on the
        // tonic's pitch class.
        transpose(view, t.getTonic(), notes);
        int[][] parts = new int[notes.length][];
        for (int i = 0; i < notes.length; i++) {
            // Playback gets ascending copies, while notes keeps chord order, root first, for
            // highlight's spelling.
            parts[i] = sorted(notes[i]);
        }
        play(view, player, t.getOptions()[1] == 0, parts);
        highlight(view, notes);

        List<String> texts = new ArrayList<String>();
        texts.add(describe(inversions));
        int count = Math.min(t.getOptions()[0], variants);
        int[] other = new int[chords.length];
        // Duplicates are rejected by string comparison, so each button text is unique and exactly
        // one equals right.
        while (texts.size() < count) {
            for (int i = 0; i < chords.length; i++) {
                other[i] = random.nextInt(chords[i][0] + 1);
            }
            String text = describe(other);
            if (!texts.contains(text)) {
                texts.add(text);
            }
        }
        // Taken before the shuffle, which moves the played combination to a random position.
        String right = texts.get(0);
        Collections.shuffle(texts, random);
        ExerciseAnswer[] answers = new ExerciseAnswer[count];
        for (int i = 0; i < count; i++) {
            answers[i] = new ExerciseAnswer(texts.get(i), texts.get(i).equals(right));
        }
        return answers;
    }

    /** The inversions' short names, e.g. "1st – Root". */
    private static String describe(int[] inversions) {
        StringBuilder text = new StringBuilder();
        for (int inversion : inversions) {
            text.append(text.length() == 0 ? "" : " – ").append(SHORT_NAMES[inversion]);
        }
        return text.toString();
    }
}
