package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

import ru.minonix.pearlib.dialog.TempoDialog;

/**
 * Cancel button of the menu's tempo dialog; the tempo is left unchanged.
 */
final class TempoMenuCancelListener implements OnClickListener {

    private ExerciseFragment fragment;
    private final TempoDialog tempoDialog;

    TempoMenuCancelListener(final ExerciseFragment exerciseFragment, final TempoDialog tempoDialog) {
        this.fragment = exerciseFragment;
        this.tempoDialog = tempoDialog;
    }

    @Override
    public void onClick(final View v) {
        // cancel() rather than dismiss() so a cancel listener fires.
        tempoDialog.cancel();
    }

}
