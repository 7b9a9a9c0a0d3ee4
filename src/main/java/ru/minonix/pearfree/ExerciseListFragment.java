/*
 * Lists the tasks of the exercise type named by the host's "exercise" intent extra. They are read
 * from ExerciseDatabase into an expandable list through ExerciseListAdapter. Child clicks go to
 * ExerciseChildClickListener with this fragment, which holds the host as an ExerciseReceiver in
 * callbacks. On extra-large screens the list uses single choice, so selectTask can mark the
 * running task. The database opened in onActivityCreated is closed in onDestroy.
 */
package ru.minonix.pearfree;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import ru.minonix.pearfree.adapter.ExerciseListAdapter;
import ru.minonix.pearfree.core.util.ExerciseDatabase;
import ru.minonix.pearfree.core.util.ExerciseTasks;
import ru.minonix.pearfree.dialog.ScaleViewerDialog;
import ru.minonix.pearlib.exercise.Exercise;

/**
 * Fragment that displays sublist of exercises
 */
public class ExerciseListFragment extends Fragment {

    private int exerciseType;

    private ExerciseDatabase database;
    ExpandableListView taskList;
    private ExerciseListAdapter taskAdapter;
    ExerciseReceiver callbacks;

    /**
     * Scans only the child views currently on screen and checks the one whose tagged Exercise has
     * the id. For example, with first visible position 4 and a match at child 2, position 6 is
     * checked. A task scrolled out of view is not marked.
     */
    public final void selectTask(long exerciseId) {
        Log.w("ExerciseListFragment", "" + exerciseId);
        int size = taskList.getChildCount();
        for (int k = 0; k <size; k++) {
            View cView = taskList.getChildAt(k);
            View nameView = cView.findViewById(R.id.exerciseName);
            if (nameView != null) {
                Exercise ex = (Exercise)nameView.getTag();
                if (ex != null) {
                    if (ex.getId() == exerciseId) {
                        taskList.setItemChecked(taskList.getFirstVisiblePosition() + k, true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Group 1, the predefined tasks, is expanded on start.
        final int GROUP_PREDEFINED_TASKS = 1;

        // The host has to implement ExerciseReceiver.
        callbacks = (ExerciseReceiver) getActivity();

        exerciseType = getActivity().getIntent().getIntExtra("exercise", -1);

        // The scale viewer button is shown only when the layout contains it.
        if (exerciseType == 2) { // scale recognition
            Button scaleViewer = (Button) getView().findViewById(R.id.scaleViewer);
            if (scaleViewer != null) {
                scaleViewer.setVisibility(View.VISIBLE);
                scaleViewer.setOnClickListener(new ExerciseHelpClickListener(this));
            }
        }

        if (exerciseType == 6) { // more
            getView().findViewById(R.id.moreBanner).setVisibility(View.VISIBLE);
        }

        String[] descriptions = getResources().getStringArray(R.array.exercise_descriptions);
        TextView tv = (TextView)getView().findViewById(R.id.exerciseDescription);
        // Descriptions are indexed by exercise type, so the extra has to be a valid index.
        if (tv != null) tv.setText(descriptions[exerciseType]);

        taskList = (ExpandableListView) getView().findViewById(R.id.taskList);

        if (ExerciseTasks.isXLargeScreen(getActivity())) {
            // Single choice keeps the running task highlighted beside the exercise pane.
            taskList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            taskList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }

        database = new ExerciseDatabase(getActivity());

        database.open();

        Cursor c = database.queryTasksByExercise(exerciseType);

        // The activity deactivates and requeries the managed cursor along with its own lifecycle.
        getActivity().startManagingCursor(c);

        taskAdapter = new ExerciseListAdapter(getActivity(), exerciseType, c);
        taskList.setAdapter(taskAdapter);
        // The group has to exist in the adapter's data for the expand to take effect.
        taskList.expandGroup(GROUP_PREDEFINED_TASKS);
        taskList.setOnChildClickListener(new ExerciseChildClickListener(this));

        this.setHasOptionsMenu(true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater ) {
        menuInflater.inflate(R.menu.exercise_list_menu, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumedItem;

        switch (item.getItemId()) {
            case R.id.scale_viewer:
                new ScaleViewerDialog(getActivity()).show();
                consumedItem = true;
                break;
            default:
                // Returning false lets other handlers process items this menu does not own.
                consumedItem = false;
        }

        return consumedItem;
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container,
                             Bundle onSavedInstanceState) {
        return layoutInflater.inflate(R.layout.task_list_activity_new, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches database.open in onActivityCreated.
        database.close();
    }
}
