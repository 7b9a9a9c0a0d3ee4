/*
 * Two-pane host: an exercise list fragment, and a placeholder that starts with a help fragment.
 * Chosen tasks go into the placeholder as an exercise fragment tagged "centerFragment".
 * onExerciseChosen and onFinished dismiss the statistics dialog that showStatistics tags "dialog".
 * They then either select the task in the list and swap in a fresh exercise fragment, or reset the
 * tagged exercise. The action bar home item goes back to MainScreen.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.Window;

import ru.minonix.pearlib.HelpFragment;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.HelpRequestListener;

public class ExerciseActivityHoneycomb extends FragmentActivity
        implements ExerciseListener, StatefulComponent, ExerciseReceiver, HelpRequestListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.exercise_activity_honeycomb);
        // A re-created activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            HelpFragment help = new HelpFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_placeholder, help);
            ft.commit();
        }
    }

    @Override
    public final void showStatistics(Bundle state) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        // Create and show the dialog.
        ExerciseStatisticsDialog newFragment = new ExerciseStatisticsDialog();
        newFragment.setCancelable(false);
        newFragment.setArguments(state);
        newFragment.show(ft, "dialog");
    }

    @Override
    public final void onExerciseChosen(Exercise task) {
        FragmentManager fm = getSupportFragmentManager();

        // Expects the statistics dialog that showStatistics added under the "dialog" tag to still
        // be attached.
        ExerciseStatisticsDialog statsDialog = (ExerciseStatisticsDialog) fm.findFragmentByTag("dialog");
        FragmentTransaction ft = fm.beginTransaction();
        statsDialog.dismiss();
        ft.commit();


        // The list marks the row that carries the task's id. onExerciseReady then swaps in a new
        // exercise fragment for the same task.
        ExerciseListFragment lf = (ExerciseListFragment) fm.findFragmentById(R.id.ex_list_fragment);
        lf.selectTask(task.getId());
        onExerciseReady(task);
    }

    @Override
    public final void onFinished() {
        FragmentManager fm = getSupportFragmentManager();

        // Like onExerciseChosen, this expects the "dialog" statistics dialog to be attached.
        ExerciseStatisticsDialog statsDialog = (ExerciseStatisticsDialog) fm.findFragmentByTag("dialog");
        FragmentTransaction ft = fm.beginTransaction();
        statsDialog.dismiss();
        ft.commit();


        // This is null while the placeholder holds only the help fragment, and then there is
        // nothing to reset.
        ExerciseFragment ef = (ExerciseFragment) fm.findFragmentByTag(EXERCISE_TAG);
        if (ef != null) {
            ef.resetExercise();
        }
    }

    /**
     * Does nothing here, whereas ExerciseActivity finishes with result 44.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:


                Intent intent = new Intent(this, MainScreen.class);
                // With CLEAR_TOP, an existing MainScreen in the task is brought forward and the
                // activities above it are finished, instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * onExerciseReady attaches the exercise fragment under this tag, and onFinished finds it by
     * the same tag.
     */
    private static final String EXERCISE_TAG = "centerFragment";

    @Override
    public final void onExerciseReady(Exercise task) {
        ExerciseFragment exerciseFragment = new ExerciseFragment();
        // ExerciseFragment reads the "task" argument before it falls back to the intent extra.
        exerciseFragment.setArguments(new Bundle());
        exerciseFragment.getArguments().putSerializable("task", task);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
        // replace drops whatever fills the placeholder, help included. It is not added to the back
        // stack, so Back does not bring back the previous exercise.
        ft.replace(R.id.fragment_placeholder, exerciseFragment, EXERCISE_TAG);
        ft.commit();
    }

    @Override
    public final void showHelpFragment() {
        // A fresh help fragment is created on each call.
        HelpFragment help = new HelpFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses add and the back stack, so Back removes the help and shows the fragment underneath
        // again. Untagged, so that onFinished still finds the exercise by its tag.
        ft.add(R.id.fragment_placeholder, help);
        ft.addToBackStack(null);
        ft.commit();
    }
}
