package ru.minonix.pearfree.core.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Wraps the exercise_task table. open() must be called before any query or update, and close()
 * ends use of the handle.
 */
public final class ExerciseDatabase {
    static String databaseName = "perfectear.sqlite";
    static String logTag = "DBUtil";
    private final Context context;
    private SQLiteDatabase database;
    private ExerciseDbHelper helper;

    public ExerciseDatabase(Context context) {
        this.context = context;
        this.helper = new ExerciseDbHelper(this.context);
    }

    public final Cursor queryTasksByExercise(int exerciseId) {
        // Returns only predefined rows (is_custom = 0), sorted by ordinal. The adapter reads the
        // columns by position, so the projection order must not change.
        return this.database.query("exercise_task", new String[]{"_id", "name_index", "task", "result", "ordinal"}, "exercise_id = ? AND is_custom = 0", new String[]{String.valueOf(exerciseId)}, null, null, "ordinal");
    }

    public final Cursor queryTask(int exerciseId, int ordinal) {
        // Finds the task after the given ordinal, the one the statistics' Next starts. Unlike
        // queryTasksByExercise, this does not filter on is_custom. It returns null rather
        // than an empty cursor when nothing matches. A returned cursor is already on its first
        // row.
        Cursor cursor = this.database.query("exercise_task", new String[]{"_id", "name_index", "task", "result", "ordinal"}, "exercise_id = ? AND ordinal = ?", new String[]{String.valueOf(exerciseId), String.valueOf(ordinal + 1)}, null, null, "ordinal");
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }

    public final ExerciseDatabase open() {
        this.database = this.helper.getWritableDatabase();
        return this;
    }

    /**
     * Overwrites any earlier result for the row. An unknown id updates nothing.
     */
    public final void saveResult(long id, int result) {
        Log.d(logTag, "Saving result " + result + " " + id);
        ContentValues values = new ContentValues();
        values.put("result", result);
        this.database.update("exercise_task", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public final void close() {
        this.database.close();
    }
}
