/*
 * Hosts the exercise fragment on screens that show one pane, with a custom title bar for the tempo
 * and quit buttons, and turns exercise events into fragment actions. showStatistics opens a
 * statistics dialog under the "dialog" tag. onExerciseChosen and onFinished first dismiss that
 * dialog, then load a new task into the fragment or reset it. So they may only run while that
 * dialog is shown. onRefresh ends the activity with result code 44.
 */
package ru.minonix.pearfree;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.Button;

import ru.minonix.pearfree.core.util.TempoPreferences;
import ru.minonix.pearlib.exercise.Exercise;

/**
 * Hosts the exercise fragment and its statistics dialog
 */
public class ExerciseActivity extends FragmentActivity implements ExerciseListener, StatefulComponent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. When it returns false, the custom
        // title layout is not installed and its buttons are never looked up.
        boolean hasTitle = this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.exercise_activity);
        if (hasTitle) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.exercise_custom_title);
            Button tempoButton = (Button)getWindow().findViewById(R.id.titleBarTempo);
            tempoButton.setOnClickListener(new TempoButtonListener(this));
            int tempo = TempoPreferences.getTempo(getApplicationContext());
            // The stored tempo is shown as plain digits, so a tempo of 120 reads "120".
            tempoButton.setText("" + tempo);
            Button quitButton = (Button)getWindow().findViewById(R.id.titleBarHome);
            quitButton.setOnClickListener(new ExerciseQuitListener(this));
        }

    }

    /**
     * Expects a statistics dialog that showStatistics added under the "dialog" tag.
     */
    private void dismissStatisticsDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The lookup only finds the dialog while it is attached, which is the state showStatistics
        // leaves behind.
        ExerciseStatisticsDialog statsDialog = (ExerciseStatisticsDialog) fm.findFragmentByTag("dialog");
        FragmentTransaction ft = fm.beginTransaction();
        statsDialog.dismiss();
        ft.commit();
    }

    @Override
    public final void showStatistics(Bundle state) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        // Create and show the dialog.
        ExerciseStatisticsDialog newFragment = new ExerciseStatisticsDialog();
        // Back and taps outside do not close the dialog, so it stays until code dismisses it.
        newFragment.setCancelable(false);
        newFragment.setArguments(state);
        // The "dialog" tag given here is the one dismissStatisticsDialog looks up.
        newFragment.show(ft, "dialog");
    }

    @Override
    public final void onExerciseChosen(Exercise task) {
        dismissStatisticsDialog();
        FragmentManager fm = getSupportFragmentManager();
        ExerciseFragment ef = (ExerciseFragment)fm.findFragmentById(R.id.ex_fragment);
        ef.loadTask(task);
    }

    @Override
    public final void onFinished() {
        dismissStatisticsDialog();
        FragmentManager fm = getSupportFragmentManager();
        ExerciseFragment ef = (ExerciseFragment)fm.findFragmentById(R.id.ex_fragment);
        ef.resetExercise();
    }

    @Override
    public final void onRefresh() {
        // ExerciseListActivity refreshes its list on any result, so this code only needs to end
        // the activity.
        setResult(44);
        finish();
    }
}
