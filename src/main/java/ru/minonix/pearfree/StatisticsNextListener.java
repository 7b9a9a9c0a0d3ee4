/*
 * Moves to the next exercise from the statistics dialog, using the result of the LoadExerciseTask
 * it was given.
 */
package ru.minonix.pearfree;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import ru.minonix.pearlib.exercise.Exercise;

final class StatisticsNextListener implements OnClickListener {

    private ExerciseStatisticsDialog dialog;
    private final LoadExerciseTask loader;

    StatisticsNextListener(final ExerciseStatisticsDialog exerciseStatisticsDialog,
                           final LoadExerciseTask loadExerciseTask) {
        this.dialog = exerciseStatisticsDialog;
        this.loader = loadExerciseTask;
    }

    @Override
    public void onClick(final View v) {
        try {
            // get() waits for the load to finish; a null result (no row or a failed parse) is
            // passed on as null, and any exception from get() is only logged.
            final Exercise exercise = loader.get();
            dialog.host.onExerciseChosen(exercise);
        } catch (final Exception e) {
            Log.e("ExerciseStatisticsActivity", "Failed obtaining next exercise", e);
        }
    }

}
