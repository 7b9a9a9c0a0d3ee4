/*
 * Plays a random chord and inversion through playChord, then offers as answers the task's
 * inversions that this chord has, marking the one played. Only the right answer's label adds the
 * chord name, e.g. "1st inversion – Minor".
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import ru.minonix.pearlib.view.InstrumentView;

/**
 * Exercise 4: names the inversion of the chord played; the right answer then shows the chord.
 */
public class ChordInversionExercise extends ExerciseGenerator {

    public ChordInversionExercise(Context context, String name) {
        super(context, name);
        soundKey = "chord";
    }

    @Override
    public ExerciseAnswer[] generateQuestion(InstrumentView view, Exercise task, MediaPlayer player) {
        ChordExercise t = (ChordExercise) task;
        int[] question = playChord(view, t, player);
        // inversions() drops inversion 3 for triads, so a triad question shows at most three
        // buttons.
        ExerciseAnswer[] answers = answers(ChordExercise.INVERSION_NAMES,
                inversions(t, question[0]), question[1]);
        for (ExerciseAnswer answer : answers) {
            if (answer.correct) {
                answer.label = answer.text + " – " + ChordExercise.CHORD_NAMES[question[0]];
            }
        }
        return answers;
    }
}
