/*
 * Draws two sizes independently from the task's distinct interval sizes, so they can be equal, and
 * plays the two intervals with a one-beat rest between them. The three answers compare the sizes,
 * and once the question is answered each shows the same label naming both intervals.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import ru.minonix.pearlib.view.InstrumentView;

/**
 * Exercise 0: two intervals of the task's groups, one after the other; which one is wider?
 */
public class ComparisonExercise extends ExerciseGenerator {

    public ComparisonExercise(Context context, String name) {
        super(context, name);
    }

    @Override
    public int getColumnCount() {
        // The three buttons, First wider, Second wider and Equal, fit in one row.
        return 3;
    }

    @Override
    public ExerciseAnswer[] generateQuestion(InstrumentView view, Exercise task, MediaPlayer player) {
        IntervalExercise t = (IntervalExercise) task;
        int[] sizes = intervalSizes(t);
        int a = sizes[random.nextInt(sizes.length)];
        int b = sizes[random.nextInt(sizes.length)];
        int[] first = interval(t, a);
        int[] second = interval(t, b);
        // A fixed root puts both intervals on one root at the tonic's pitch class; otherwise each
        // interval gets its own random root.
        if (t.isFixedRoot()) {
            transpose(view, t.getTonic(), first, second);
        } else {
            transpose(view, -1, first);
            transpose(view, -1, second);
        }
        // With playMode 2 each interval's notes sound together; the null part is the rest between
        // the two intervals.
        play(view, player, t.getPlayMode() == 2, first, null, second);
        highlight(view, first, second);
        ExerciseAnswer[] answers = {new ExerciseAnswer("First wider", a > b),
                new ExerciseAnswer("Second wider", a < b), new ExerciseAnswer("Equal", a == b)};
        for (ExerciseAnswer answer : answers) {
            answer.label = IntervalExercise.INTERVAL_NAMES[a] + " / " + IntervalExercise.INTERVAL_NAMES[b];
        }
        return answers;
    }
}
