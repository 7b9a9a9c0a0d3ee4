/*
 * Asks for confirmation before leaving an exercise. The dialog is not cancelable, so it closes
 * only through its buttons: yes runs QuitConfirmListener, which finishes the activity, and no runs
 * QuitCancelListener, which just cancels the dialog.
 */
package ru.minonix.pearfree;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class ExerciseQuitListener implements OnClickListener {

    final ExerciseActivity activity;

    ExerciseQuitListener(final ExerciseActivity exerciseActivity) {
        this.activity = exerciseActivity;
    }

    @Override
    public void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.quit_confirm).setCancelable(false).setPositiveButton(R.string.yes, new QuitConfirmListener(this)).setNegativeButton(R.string.no, new QuitCancelListener(this));
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
