/*
 * Checks that a database file of each stored version 1 to 4 comes out at version 5 with its rows
 * intact. Each round writes the file with that version's schema and rows, opens the interval task
 * list, checks the rewritten row 12, then reads the file back. rows builds both the rows written
 * and the rows expected afterwards from the predefined tasks, so write and the final comparison
 * agree on contents by construction.
 */
package ru.minonix.pearfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.minonix.pearfree.tasks.PredefinedTasks;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.IntervalExercise;

/**
 * A database file left by an earlier version of the app is brought to version 5 when the app
 * opens it, keeping its tasks and results.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    /** The rows of exercises 1 to 4 as "exercise/ordinal/task/result", as the given version held them. */
    private static List<String> rows(int version, boolean upgraded) {
        List<String> rows = new ArrayList<>();
        // Exercise ids start at 1, so exercise k reads lists[k - 1].
        List[] lists = {PredefinedTasks.getIntervalIdentificationTasks(), PredefinedTasks.getScaleIdentificationTasks(),
                PredefinedTasks.getChordIdentificationTasks(), PredefinedTasks.getChordInversionTasks()};
        for (int exercise = 1; exercise <= 4; exercise++) {
            for (int ordinal = 0; ordinal < lists[exercise - 1].size(); ordinal++) {
                Exercise task = (Exercise) lists[exercise - 1].get(ordinal);
                // Only for files before version 3, and only in the rows written, not the rows
                // expected. The upgrade must replace this stored form with the predefined task and
                // keep the row's result.
                if (exercise == 1 && ordinal == 12 && version < 3 && !upgraded) {
                    // Before version 3 this row held another task.
                    task = new IntervalExercise(10, 0, true, new int[] {1}, (byte) 0);
                }
                StringBuilder form = new StringBuilder();
                task.serialize(form);
                // Version 1 had no chord inversion rows; the upgrade adds them without results.
                boolean old = exercise < 4 || version > 1;
                if (old || upgraded) {
                    // Old rows get a result on every third ordinal, worth ordinal % 10 + 1.
                    // Ordinal 12 gets 3, which the list shows as 30%. Other rows get null, and so
                    // do inversion rows added by the upgrade, since old is false for them.
                    rows.add(exercise + "/" + ordinal + "/" + form + "/" + (old && ordinal % 3 == 0 ? ordinal % 10 + 1 : null));
                }
            }
        }
        return rows;
    }

    private static void write(File file, int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the version 4 schema has is_custom and custom_name. The read-back later requires
        // is_custom to be 0 on every row, including rows from older schemas.
        db.execSQL("create table exercise_task (_id integer primary key autoincrement, name_index integer not null, "
                + "exercise_id integer not null, task text not null, result integer, ordinal integer"
                + (version == 4 ? ", is_custom integer not null default 0, custom_name text)" : ")"));
        for (String row : rows(version, false)) {
            // Splitting on "/" needs task forms without '/'. The shown serialize separates fields
            // with '&'.
            String[] f = row.split("/");
            ContentValues values = new ContentValues();
            values.put("exercise_id", Integer.valueOf(f[0]));
            values.put("ordinal", Integer.valueOf(f[1]));
            // name_index is given the ordinal, so each row names itself by its position.
            values.put("name_index", Integer.valueOf(f[1]));
            values.put("task", f[2]);
            // rows writes a null result as the text "null", which is turned back into SQL NULL
            // here.
            values.put("result", f[3].equals("null") ? null : Integer.valueOf(f[3]));
            db.insert("exercise_task", null, values);
        }
        // The stored user version is what the app reads to decide which upgrade steps to run on
        // open.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void oldFilesAreUpgradedOnceKeepingTheirResults() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("perfectear.sqlite");
        for (int version = 1; version <= 4; version++) {
            // Each round starts from a missing file, so no version sees another's rows.
            SQLiteDatabase.deleteDatabase(file);
            file.getParentFile().mkdirs();
            write(file, version);

            // Opening the interval list makes the app open the file and upgrade it.
            ActivityController<ExerciseListActivity> list = Robolectric.buildActivity(ExerciseListActivity.class,
                    new Intent().putExtra("exercise", 1)).setup();
            ExpandableListView view = (ExpandableListView) list.get().findViewById(R.id.taskList);
            ExpandableListAdapter adapter = view.getExpandableListAdapter();
            // Group 1 holds the predefined tasks; group 0 holds custom ones.
            assertEquals(PredefinedTasks.getIntervalIdentificationTasks().size(), adapter.getChildrenCount(1));
            // The row of the task the version 3 step rewrote shows that task and its kept result.
            View row = adapter.getChildView(1, 12, false, null, view);
            // Row 12 had result 3 written by rows, shown as 30%.
            assertEquals("30%", ((TextView) row.findViewById(R.id.exerciseResult)).getText().toString());
            // Groups {1, 3} are the predefined task's, not the {1} written for versions below 3.
            assertArrayEquals(new int[] {1, 3}, ((IntervalExercise) row.findViewById(R.id.exerciseName).getTag()).getIntervalGroups());
            list.destroy();

            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
            assertEquals(5, db.getVersion());
            Cursor c = db.rawQuery("select exercise_id, ordinal, task, result, is_custom from exercise_task order by exercise_id, ordinal", null);
            List<String> found = new ArrayList<>();
            int sequences = 0;
            while (c.moveToNext()) {
                // Every row, old or added, must be a non-custom task.
                assertEquals(0, c.getInt(4));
                // Exercise 5 rows are not built by rows, so they are only counted; exactly two are
                // expected.
                if (c.getInt(0) == 5) {
                    sequences++;
                } else {
                    found.add(c.getInt(0) + "/" + c.getInt(1) + "/" + c.getString(2) + "/" + (c.isNull(3) ? null : c.getInt(3)));
                }
            }
            c.close();
            db.close();
            // Both lists are ordered by exercise, then ordinal: rows by its loops, the query by
            // its order by. The message names the failing version.
            assertEquals("version " + version, rows(version, true), found);
            assertEquals(2, sequences);
        }
    }
}
