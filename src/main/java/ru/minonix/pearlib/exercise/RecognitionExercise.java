/*
 * Asks for the name of an interval. One size is drawn at random from the task's sizes and built
 * into notes. The notes are placed on the instrument, played (together only in play mode 2) and
 * highlighted. The answers offered are named from INTERVAL_NAMES.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import ru.minonix.pearlib.view.InstrumentView;

/**
 * Exercise 1: names the interval played, out of the task's groups.
 */
public class RecognitionExercise extends ExerciseGenerator {

    public RecognitionExercise(Context context, String name) {
        super(context, name);
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public ExerciseAnswer[] generateQuestion(InstrumentView view, Exercise task, MediaPlayer player) {
        IntervalExercise t = (IntervalExercise) task;
        int[] sizes = intervalSizes(t);
        int size = sizes[random.nextInt(sizes.length)];
        int[] notes = interval(t, size);
        // -1 is passed whenever the task's root is not fixed.
        transpose(view, t.isFixedRoot() ? t.getTonic() : -1, notes);
        play(view, player, t.getPlayMode() == 2, notes);
        highlight(view, notes);
        return answers(IntervalExercise.INTERVAL_NAMES, sizes, size);
    }
}
