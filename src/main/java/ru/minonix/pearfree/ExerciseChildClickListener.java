/*
 * Reacts to a tap on a child row of the exercise list. Group 0's row with id 9999 opens an upgrade
 * dialog instead of an exercise; any other row hands the Exercise stored on its name view to the
 * fragment's callbacks. In both cases the tapped row is then marked checked, and the click is
 * reported consumed.
 */
package ru.minonix.pearfree;

import android.app.AlertDialog;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import ru.minonix.pearlib.exercise.Exercise;

final class ExerciseChildClickListener implements OnChildClickListener {

    private ExerciseListFragment fragment;

    ExerciseChildClickListener(final ExerciseListFragment exerciseListFragment) {
        this.fragment = exerciseListFragment;
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
        if (groupPosition == 0 && id == 9999L) {
            // Placeholder entry: offer the full version
            final View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.custom_dialog, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setView(dialogView);
            builder.setTitle(R.string.upgrade_0_99);
            builder.setOnCancelListener(new UpgradeDialogCancelListener(fragment));
            builder.create().show();
            Linkify.addLinks((TextView) dialogView.findViewById(R.id.website), Linkify.WEB_URLS);
            ((Button) dialogView.findViewById(R.id.getFullBtn)).setOnClickListener(new GetFullVersionClickListener(fragment));
        } else {
            final Exercise exercise = (Exercise) v.findViewById(R.id.exerciseName).getTag();
            // The row id from the adapter becomes the exercise id before the callback receives it.
            exercise.setId(id);
            fragment.callbacks.onExerciseReady(exercise);
        }
        // Converts the group and child pair to a packed position, then to the flat list index that
        // setItemChecked expects.
        final int flatPos = fragment.taskList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        fragment.taskList.setItemChecked(flatPos, true);
        return true;
    }

}
