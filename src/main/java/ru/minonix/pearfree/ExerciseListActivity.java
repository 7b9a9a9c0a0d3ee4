/*
 * Phone-sized flow: shows the task list for the exercise type named by the intent's "exercise"
 * extra. A chosen task starts ExerciseActivity for a result, passing the task and the same
 * exercise type. Every return redraws the list rows so that they show fresh results.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ru.minonix.pearlib.exercise.Exercise;

public class ExerciseListActivity extends FragmentActivity implements ExerciseReceiver {

    /**
     * The "exercise" extra from onCreate, forwarded to every launched exercise.
     */
    private int exerciseType;

    /**
     * Request code for ExerciseActivity. onActivityResult does not check it.
     */
    static final int EXERCISE_DONE = 10;

    @Override
    public final void onExerciseReady(Exercise task) {
        Intent i = new Intent(this, ExerciseActivity.class);
        i.putExtra("task", task);
        // Forwarding the type lets ExerciseFragment pick the generator that matches this list.
        i.putExtra("exercise", exerciseType);
        startActivityForResult(i, EXERCISE_DONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The managed cursor was requeried on restart; the rows are rebound to show new results.
        ((ExerciseListFragment) getSupportFragmentManager().findFragmentById(R.id.ex_list_fragment))
                .taskList.invalidateViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hasTitle = this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.exercise_list_activity);
        if (hasTitle) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_common);
            Button homeButton = (Button)getWindow().findViewById(R.id.titleBarHome);
            homeButton.setOnClickListener(new ExerciseListCloseListener(this));
        }

        exerciseType = getIntent().getIntExtra("exercise", -1);

        String[] taskTypes = getResources().getStringArray(R.array.exercises);

        // exerciseType indexes the exercise name array, so the "exercise" extra has to be a valid
        // index.
        setTitle(taskTypes[exerciseType]);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also writes the title into the custom title label when that layout is in use.
        super.setTitle(title);
        TextView tv = (TextView)getWindow().findViewById(R.id.titleLabel);
        if (tv != null)
            tv.setText(title);
    }
}
