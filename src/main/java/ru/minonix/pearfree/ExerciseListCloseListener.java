/*
 * Closes the exercise list activity with result code 44, the same code the pitch trainer's close
 * and the quit confirmation set.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

final class ExerciseListCloseListener implements OnClickListener {

    private ExerciseListActivity activity;

    ExerciseListCloseListener(final ExerciseListActivity exerciseListActivity) {
        this.activity = exerciseListActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.setResult(44);
        activity.finish();
    }

}
