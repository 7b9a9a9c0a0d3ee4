/*
 * Plays a random chord of the task through playChord and turns the task's chord list into answer
 * buttons, marking the entry that equals the chord played; the returned inversion is not used, so
 * there is one answer per chord.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import ru.minonix.pearlib.view.InstrumentView;

/**
 * Exercise 3: names the chord played, out of the task's chords.
 */
public class ChordRecognitionExercise extends ExerciseGenerator {

    public ChordRecognitionExercise(Context context, String name) {
        super(context, name);
        soundKey = "chord";
    }

    @Override
    public ExerciseAnswer[] generateQuestion(InstrumentView view, Exercise task, MediaPlayer player) {
        ChordExercise t = (ChordExercise) task;
        return answers(ChordExercise.CHORD_NAMES, t.getChords(), playChord(view, t, player)[0]);
    }
}
