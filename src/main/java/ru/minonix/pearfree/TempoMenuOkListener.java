/*
 * Saves the tempo entered in the menu's tempo dialog, using the fragment's activity as the context
 * for TempoPreferences, and closes the dialog.
 */
package ru.minonix.pearfree;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import ru.minonix.pearfree.core.util.TempoPreferences;
import ru.minonix.pearlib.dialog.TempoDialog;

/**
 * OK button of the menu's tempo dialog; unlike TempoConfirmListener it updates no title bar button.
 */
final class TempoMenuOkListener implements OnClickListener {

    private ExerciseFragment fragment;
    private final TempoDialog tempoDialog;

    TempoMenuOkListener(final ExerciseFragment exerciseFragment, final TempoDialog tempoDialog) {
        this.fragment = exerciseFragment;
        this.tempoDialog = tempoDialog;
    }

    @Override
    public void onClick(final View v) {
        // A NumberFormatException from getTempo skips both the save and the dismiss, so the dialog
        // stays open and an "Incorrect tempo" toast appears.
        try {
            final int tempo = tempoDialog.getTempo();
            TempoPreferences.setTempo(fragment.getActivity(), tempo);
            tempoDialog.dismiss();
        } catch (final NumberFormatException e) {
            Log.e("ExerciseActivity", "Incorrect tempo value");
            Toast.makeText(fragment.getActivity(), "Incorrect tempo", Toast.LENGTH_SHORT).show();
        }
    }

}
