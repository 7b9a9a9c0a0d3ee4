/*
 * Cancel listener that ExerciseChildClickListener sets on the upgrade dialog; onCancel takes no
 * action, so cancelling just closes the dialog.
 */
package ru.minonix.pearfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class UpgradeDialogCancelListener implements OnCancelListener {

    private ExerciseListFragment fragment;

    UpgradeDialogCancelListener(final ExerciseListFragment exerciseListFragment) {
        this.fragment = exerciseListFragment;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
    }

}
