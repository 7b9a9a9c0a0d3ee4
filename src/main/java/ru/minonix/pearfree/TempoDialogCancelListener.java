/*
 * Cancel button of the tempo dialog opened by TempoButtonListener: cancels the dialog, so no tempo
 * is saved and the title-bar button keeps its value.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoDialogCancelListener implements OnClickListener {
    private ExerciseActivity activity;
    private final TempoDialog tempoDialog;

    TempoDialogCancelListener(final ExerciseActivity exerciseActivity, final TempoDialog tempoDialog) {
        this.activity = exerciseActivity;
        this.tempoDialog = tempoDialog;
    }

    @Override
    public void onClick(final View v) {
        tempoDialog.cancel();
    }
}
