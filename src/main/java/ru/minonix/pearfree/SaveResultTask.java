/*
 * Runs through execute(score): doInBackground opens a new ExerciseDatabase, saves params[0] as the
 * result under the task's id, and returns nothing to the UI thread.
 */
package ru.minonix.pearfree;

import android.content.Context;
import android.os.AsyncTask;

import ru.minonix.pearfree.core.util.ExerciseDatabase;
import ru.minonix.pearlib.exercise.Exercise;

/**
 * Stores the score of a finished run for its task, off the UI thread.
 */
final class SaveResultTask extends AsyncTask<Integer, Void, Void> {

    private final Context context;
    private final Exercise task;

    SaveResultTask(final Context context, final Exercise task) {
        this.context = context;
        this.task = task;
    }

    @Override
    protected Void doInBackground(final Integer... params) {
        final ExerciseDatabase db = new ExerciseDatabase(context);
        try {
            db.open();
            db.saveResult(task.getId(), params[0]);
        } finally {
            db.close();
        }
        return null;
    }
}
