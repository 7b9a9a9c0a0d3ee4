/*
 * Starts the launcher activity as the system does, with async tasks run inline. It then checks
 * four things: the application class, the fullscreen window flag, the main menu and the bundled
 * database. Each menu button's label is printed, and each button must have a click listener. The
 * database is opened read-only to check its schema version and the task counts per exercise.
 */
package ru.minonix.pearfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start command: the application and the launcher activity start as the system
 * starts them, and the main menu comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsMainMenu() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RuntimeEnvironment.getApplication() instanceof PerfectEarApplication);
        // The FLAG_FULLSCREEN bit must be set among the window attribute flags.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The menu is taken as the parent of one known button; every child is cast to Button, so
        // any other kind of child fails the test.
        ViewGroup menu = (ViewGroup) screen.findViewById(R.id.intervalComparisonButton).getParent();
        System.out.println("Main menu:");
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            System.out.println("  [" + button.getText() + "]");
            assertTrue(button.hasOnClickListeners());
        }
        assertEquals(13, menu.getChildCount());

        // The database is read at the application's own database path. It expects schema version
        // 5, six distinct exercise ids and 42 tasks in the first row that the grouped query
        // returns.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(screen.getDatabasePath("perfectear.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(5, db.getVersion());
        Cursor c = db.rawQuery("select exercise_id, count(*) from exercise_task group by exercise_id", null);
        assertEquals(6, c.getCount());
        c.moveToFirst();
        assertEquals(42, c.getInt(1));
        c.close();
        db.close();
    }
}
