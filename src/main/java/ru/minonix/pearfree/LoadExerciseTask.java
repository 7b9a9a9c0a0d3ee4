/*
 * Loads one exercise from the database on the AsyncTask worker thread for the statistics dialog,
 * and StatisticsNextListener later reads the result with get(). The row comes from queryTask,
 * ExerciseTasks builds an Exercise of the task type, and the row's name index, ordinal, id and
 * task string fill it in. A parse or SQLite failure yields null.
 */
package ru.minonix.pearfree;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;

import ru.minonix.pearfree.core.util.ExerciseDatabase;
import ru.minonix.pearfree.core.util.ExerciseTasks;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.error.ExerciseParseException;

final class LoadExerciseTask extends AsyncTask<Integer, Void, Exercise> {

    private ExerciseStatisticsDialog host;

    LoadExerciseTask(final ExerciseStatisticsDialog targetDialog) {
        this.host = targetDialog;
    }


    @Override
    protected Exercise doInBackground(final Integer... params) {
        return loadExercise(params);
    }

    private Exercise loadExercise(final Integer... params) {
        // Needs two params, task index then task type; e.g. execute(3, 1) loads index 3 of type 1,
        // and fewer than two params return null.
        if (params.length > 1) {
            final int taskIndex = params[0];
            final int taskType = params[1];
            final ExerciseDatabase db = new ExerciseDatabase(host.getActivity());
            try {
                db.open();
                // Cursor columns used: 0 id, 1 name index, 2 task, 4 ordinal.
                final Cursor nextEx = db.queryTask(taskType, taskIndex);
                if (nextEx != null) {
                    final String taskString = nextEx.getString(2);
                    final int nameIndex = nextEx.getInt(1);
                    final int ordinal = nextEx.getInt(4);
                    Exercise exercise;
                    try {
                        exercise = ExerciseTasks.createTask(taskType);
                        exercise.setNameIndex(nameIndex);
                        exercise.setOrdinal(ordinal);
                        exercise.setId(nextEx.getLong(0));
                        exercise.parse(taskString);
                        return exercise;
                    } catch (final ExerciseParseException e) {
                        Log.e("ExerciseStatisticsActivity", "Failed parsing exercise", e);
                    } finally {
                        // The cursor is closed here whether parsing returned or failed; the
                        // database itself closes in the outer finally.
                        nextEx.close();
                    }
                }
            } catch (final SQLiteException e) {
                // database unavailable: no exercise to load
            } finally {
                db.close();
            }
        }
        return null;
    }

}
