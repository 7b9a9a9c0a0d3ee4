/*
 * Creates and migrates the SQLite database used by ExerciseDatabase. It holds one exercise_task
 * table of serialized predefined tasks for exercise types 0 to 5. onCreate builds the current
 * schema and seeds every type. onUpgrade replays numbered steps so that an older database gets the
 * rows and columns added since its version. Both paths insert through insertTasks, which sets each
 * task's ordinal to its position in the list.
 */
package ru.minonix.pearfree.core.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.minonix.pearfree.tasks.PredefinedTasks;
import ru.minonix.pearlib.exercise.ChordSequenceExercise;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.IntervalExercise;

final class ExerciseDbHelper extends SQLiteOpenHelper {
    private Context context = null;

    ExerciseDbHelper(Context context) {
        // Schema version 5: when the stored version is lower, SQLiteOpenHelper calls onUpgrade
        // with the stored version.
        super(context, ExerciseDatabase.databaseName, null, 5);
        this.context = context;
    }

    /**
     * Seeds the two chord sequence tasks under exercise id 5, and is used by both onCreate and
     * upgrade step 5. Name indexes 0 and 1 select entries of the chord sequence names array in
     * ExerciseListAdapter.
     */
    private static void addChordSequenceTasks(SQLiteDatabase database) {
        Log.d(ExerciseDatabase.logTag, "Adding chord sequence tasks");
        List<Exercise> tasks = new ArrayList<>();
        tasks.add(new ChordSequenceExercise(new int[]{4, 0}, new int[][]{new int[]{2, 1}, new int[]{2, 0}}, new int[]{5, 0}, (byte) 0));
        tasks.add(new ChordSequenceExercise(new int[]{4, 0}, new int[][]{new int[]{2, 1}, new int[]{2, 0}, new int[]{3, 1}, new int[]{3, 0}}, new int[]{5, 0, 5, 0}, (byte) 0));
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).setNameIndex(i);
        }
        insertTasks(database, tasks, 5);
    }

    /**
     * Writes one row per task, in list order. One ContentValues and one StringBuilder are reused
     * for every row, and every key is overwritten for each one. Rows get ordinals 0, 1, 2 and so
     * on, result stays null, and is_custom takes its default 0 wherever that column exists.
     */
    private static void insertTasks(SQLiteDatabase database, List<Exercise> tasks, int exerciseId) {
        StringBuilder taskStringBuilder = new StringBuilder();
        ContentValues values = new ContentValues();
        int order = 0;
        Iterator<Exercise> it = tasks.iterator();
        while (it.hasNext()) {
            Exercise task = it.next();
            int nameIndex = task.getNameIndex();
            task.serialize(taskStringBuilder);
            String taskString = taskStringBuilder.toString();
            Log.v(ExerciseDatabase.logTag, String.format("Adding interval  %s", taskString));
            values.put("name_index", nameIndex);
            values.put("exercise_id", exerciseId);
            values.put("task", taskString);
            values.put("ordinal", order);
            database.insert("exercise_task", null, values);
            // Empties the builder so the next serialize does not append onto the previous task's
            // text.
            taskStringBuilder.setLength(0);
            order++;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Full current schema, including is_custom and custom_name, which older databases only get
        // from upgrade step 4.
        database.execSQL("create table exercise_task (_id integer primary key autoincrement, name_index integer not null, exercise_id integer not null, task text not null, result integer, ordinal integer, is_custom integer not null default 0, custom_name text);");
        Log.d(ExerciseDatabase.logTag, "Adding interval comparison tasks");
        // The interval comparison tasks are built inline. Positions 0 to 41 become both each
        // task's name index and its ordinal.
        List<Exercise> tasks = new ArrayList<>();
        tasks.add(new IntervalExercise(10, 0, true, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, true, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, true, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, true, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, true, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, true, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(15, 0, true, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 1, true, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, true, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, true, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, true, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, true, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, false, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, false, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, false, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, false, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, false, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, false, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(15, 0, false, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 1, false, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, false, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, false, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, false, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, false, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 0, true, new int[]{3}, (byte) 0));
        tasks.add(new IntervalExercise(15, 1, true, new int[]{3}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, true, new int[]{3}, (byte) 0));
        tasks.add(new IntervalExercise(15, 0, true, new int[]{4}, (byte) 0));
        tasks.add(new IntervalExercise(15, 1, true, new int[]{4}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, true, new int[]{4}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, true, new int[]{0, 1, 2, 3, 4}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, true, new int[]{0, 1, 2, 3, 4}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, true, new int[]{0, 1, 2, 3, 4}, (byte) 0));
        tasks.add(new IntervalExercise(15, 0, false, new int[]{3}, (byte) 0));
        tasks.add(new IntervalExercise(15, 1, false, new int[]{3}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, false, new int[]{3}, (byte) 0));
        tasks.add(new IntervalExercise(15, 0, false, new int[]{4}, (byte) 0));
        tasks.add(new IntervalExercise(15, 1, false, new int[]{4}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, false, new int[]{4}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, false, new int[]{0, 1, 2, 3, 4}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, false, new int[]{0, 1, 2, 3, 4}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, false, new int[]{0, 1, 2, 3, 4}, (byte) 0));
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).setNameIndex(i);
        }
        insertTasks(database, tasks, 0);
        Log.d(ExerciseDatabase.logTag, "Adding interval identification tasks");
        // The remaining types come from PredefinedTasks lists and are inserted with whatever name
        // indexes those tasks already carry.
        insertTasks(database, PredefinedTasks.getIntervalIdentificationTasks(), 1);
        Log.d(ExerciseDatabase.logTag, "Adding scale identification tasks");
        insertTasks(database, PredefinedTasks.getScaleIdentificationTasks(), 2);
        Log.d(ExerciseDatabase.logTag, "Adding chord identification tasks");
        insertTasks(database, PredefinedTasks.getChordIdentificationTasks(), 3);
        Log.d(ExerciseDatabase.logTag, "Adding chord inversion tasks");
        insertTasks(database, PredefinedTasks.getChordInversionTasks(), 4);
        addChordSequenceTasks(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(ExerciseDatabase.logTag, "upgrading " + oldVersion + " " + newVersion);
        // apply every schema step between the old and the new version
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            if (i == 2) {
                Log.d(ExerciseDatabase.logTag, "Adding chord inversion tasks");
                insertTasks(database, PredefinedTasks.getChordInversionTasks(), 4);
            }
            if (i == 3) {
                ContentValues values = new ContentValues();
                // Step 3 replaces the stored task text of every row with exercise_id 1 and ordinal
                // 12.
                values.put("task", "0&1&3&true&0&10");
                database.update("exercise_task", values, "exercise_id = 1 and ordinal = 12", null);
            }
            if (i == 4) {
                // SQLite's ALTER TABLE adds one column per statement, so two statements are
                // needed. Existing rows get is_custom 0 from the default.
                database.execSQL("alter table exercise_task add column is_custom integer not null default 0");
                database.execSQL("alter table exercise_task add column custom_name text");
            }
            if (i == 5) {
                addChordSequenceTasks(database);
            }
        }
    }
}
