/*
 * Exercises the two-pane exercise host under the xlarge qualifier. The menu routes to it, its task
 * list sits beside the help fragment, and tapping a task swaps an exercise fragment into the same
 * placeholder. The helpers map group and child to flat list positions, tap rows as a finger would,
 * and play a whole run with all right or all wrong answers. The test follows one session through
 * the locked custom group, help and back navigation, the statistics dialog's Next and Retry, Next
 * from a scrolled list, recreation and the home button.
 */
package ru.minonix.pearfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.minonix.pearlib.HelpFragment;
import ru.minonix.pearlib.exercise.ExerciseAnswer;

/**
 * The two-pane host of extra-large screens: the task list beside the help, then the exercise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class TwoPaneTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the row of the given group and child in the whole list. */
    private static int flat(ExpandableListView list, int group, int child) {
        // The group and child are packed into one position, then mapped to the flat index that
        // counts every visible group and child row.
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
    }

    /** Taps the row of the given group and child, as a finger on the list would. */
    private static void tap(ExpandableListView list, int group, int child) {
        int flat = flat(list, group, child);
        // getChildAt indexes only on-screen views, so the first visible position is subtracted; on
        // a scrolled list the raw flat index would pick the wrong view.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        idle();
    }

    /** Answers every question of the run, rightly or wrongly, then asks for the next one. */
    private static void run(ExerciseFragment exercise, boolean right) {
        View root = exercise.getView();
        // For each question, the first answer button whose tag's correct flag equals right is
        // clicked, then the next question is requested. A single idle at the end lets the
        // statistics dialog appear.
        root.findViewById(R.id.startButton).performClick();
        for (int q = 0; q < exercise.task.getQuestionCount(); q++) {
            for (Button b : exercise.answerButtons) {
                if (((ExerciseAnswer) b.getTag()).correct == right) {
                    b.performClick();
                    break;
                }
            }
            root.findViewById(R.id.exPlayNext).performClick();
        }
        idle();
    }

    @Test
    public void listBesideHelpThenTheChosenTaskAndTheNextOne() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source gets a default media info, so players prepare without real audio
        // files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.findViewById(R.id.intervalComparisonButton).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Under xlarge the menu starts the Honeycomb host rather than a single-pane screen.
        assertEquals(ExerciseActivityHoneycomb.class.getName(), intent.getComponent().getClassName());
        ActivityController<ExerciseActivityHoneycomb> controller = Robolectric.buildActivity(ExerciseActivityHoneycomb.class, intent).setup();
        ExerciseActivityHoneycomb host = controller.get();
        idle();
        FragmentManager fm = host.getSupportFragmentManager();
        ExpandableListView list = (ExpandableListView) host.findViewById(R.id.taskList);
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
        // Before any task is chosen, the placeholder holds the help.
        assertTrue(fm.findFragmentById(R.id.fragment_placeholder) instanceof HelpFragment);

        // The custom group opens on a tap; its "new task" item offers the full version.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The earlier tap at flat position 0 expanded group 0, so its child 0 is now visible.
        // Tapping it shows a dialog whose get-full button starts an intent with the store address.
        tap(list, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.getFullBtn).performClick();
        assertEquals("market://details?id=ru.minonix.pear", shadowOf(host).getNextStartedActivity().getDataString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Child 2 of group 1 opens the task of ordinal 2 with no answers yet (0/10) and checks
        // that row in single-choice mode.
        tap(list, 1, 2);
        ExerciseFragment exercise = (ExerciseFragment) fm.findFragmentById(R.id.fragment_placeholder);
        assertEquals(2, exercise.task.getOrdinal());
        assertEquals("0/10", ((TextView) exercise.getView().findViewById(R.id.progressText)).getText().toString());
        assertEquals(flat(list, 1, 2), list.getCheckedItemPosition());

        shadowOf(host).clickMenuItem(R.id.helpOption);
        idle();
        assertTrue(fm.findFragmentById(R.id.fragment_placeholder) instanceof HelpFragment);
        host.onBackPressed();
        idle();
        // Back from the help must bring back the same fragment instance, not a new one.
        assertTrue(fm.findFragmentById(R.id.fragment_placeholder) == exercise);

        // After an all-right run, the dialog tagged "dialog" hides its menu button, and Next
        // starts ordinal 3 and moves the checked row with it.
        run(exercise, true);
        ExerciseStatisticsDialog stats = (ExerciseStatisticsDialog) fm.findFragmentByTag("dialog");
        assertEquals(View.GONE, stats.getView().findViewById(R.id.menuButton).getVisibility());
        stats.getView().findViewById(R.id.nextButton).performClick();
        idle();
        assertFalse(stats.isAdded());
        exercise = (ExerciseFragment) fm.findFragmentById(R.id.fragment_placeholder);
        assertEquals(3, exercise.task.getOrdinal());
        assertEquals(flat(list, 1, 3), list.getCheckedItemPosition());

        // A run finished under the help is reset by Retry.
        shadowOf(host).clickMenuItem(R.id.helpOption);
        idle();
        // The run is finished while the help is in front, so the exercise is not visible when its
        // statistics dialog appears.
        run(exercise, false);
        stats = (ExerciseStatisticsDialog) fm.findFragmentByTag("dialog");
        // After an all-wrong run, Next is disabled, leaving Retry as the way forward.
        assertFalse(stats.getView().findViewById(R.id.nextButton).isEnabled());
        stats.getView().findViewById(R.id.retryButton).performClick();
        idle();
        host.onBackPressed();
        idle();
        assertTrue(fm.findFragmentById(R.id.fragment_placeholder) == exercise);
        // Retry resets the answered count to 0 and keeps the same task, ordinal 3.
        assertEquals(0, exercise.answeredCount);
        assertEquals(3, exercise.task.getOrdinal());

        // Next from a scrolled list marks the row of the task it starts, not a row near the top.
        int last = list.getExpandableListAdapter().getChildrenCount(1) - 1;
        // The list is scrolled so that the target row sits near the top; the checked row below
        // must still follow the flat position of the task, not a visible index.
        list.setSelection(flat(list, 1, last - 1));
        idle();
        tap(list, 1, last - 1);
        run((ExerciseFragment) fm.findFragmentById(R.id.fragment_placeholder), true);
        ((ExerciseStatisticsDialog) fm.findFragmentByTag("dialog")).getView().findViewById(R.id.nextButton).performClick();
        idle();
        assertEquals(last, ((ExerciseFragment) fm.findFragmentById(R.id.fragment_placeholder)).task.getOrdinal());
        assertEquals(flat(list, 1, last), list.getCheckedItemPosition());

        // Re-created, as on rotation, the host keeps the running exercise in front.
        host = controller.recreate().get();
        idle();
        // After recreation, the placeholder still holds an exercise rather than falling back to
        // the help.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder) instanceof ExerciseFragment);

        shadowOf(host).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), home.getComponent().getClassName());
        // Home returns to the main menu with CLEAR_TOP set on the intent.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
