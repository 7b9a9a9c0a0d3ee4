/*
 * Opens a ScaleViewerDialog over the list fragment's activity when its view is clicked; the
 * fragment is used only as the source of that context.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

import ru.minonix.pearfree.dialog.ScaleViewerDialog;

final class ExerciseHelpClickListener implements OnClickListener {

    private ExerciseListFragment fragment;

    ExerciseHelpClickListener(final ExerciseListFragment exerciseListFragment) {
        this.fragment = exerciseListFragment;
    }

    @Override
    public void onClick(final View v) {
        new ScaleViewerDialog(fragment.getActivity()).show();
    }

}
