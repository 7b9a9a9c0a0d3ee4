/*
 * Opens and then closes the exercise database on the AsyncTask worker thread, so the open work
 * stays off the UI thread. A failure while opening is only logged; close runs in finally either
 * way, and the task always returns null.
 */
package ru.minonix.pearfree;

import android.os.AsyncTask;
import android.util.Log;

import ru.minonix.pearfree.core.util.ExerciseDatabase;

final class DatabaseInitTask extends AsyncTask<Void, Void, Void> {
    private MainScreen screen;

    DatabaseInitTask(final MainScreen mainScreen) {
        this.screen = mainScreen;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        return prepareDatabase();
    }

    private Void prepareDatabase() {
        Log.i("MainScreen", "Preparing database");
        final ExerciseDatabase db = new ExerciseDatabase(screen);
        try {
            db.open();
        } catch (final Exception e) {
            Log.e("MainScreen", "Failed initializing database", e);
        } finally {
            db.close();
            Log.i("MainScreen", "Preparing database complete");
        }
        return null;
    }

}
