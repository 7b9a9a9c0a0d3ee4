/*
 * OK button of the activity's tempo dialog: reads the entered tempo, saves it through
 * TempoPreferences, closes the dialog and shows the value on the title-bar tempo button.
 */
package ru.minonix.pearfree;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import ru.minonix.pearfree.core.util.TempoPreferences;
import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoConfirmListener implements OnClickListener {

    private ExerciseActivity activity;
    private final TempoDialog tempoDialog;

    TempoConfirmListener(final ExerciseActivity exerciseActivity, final TempoDialog tempoDialog) {
        this.activity = exerciseActivity;
        this.tempoDialog = tempoDialog;
    }

    @Override
    public void onClick(final View v) {
        // If getTempo throws NumberFormatException, nothing is saved, the dialog stays open and an
        // "Incorrect tempo" toast appears.
        try {
            final int tempo = tempoDialog.getTempo();
            TempoPreferences.setTempo(activity, tempo);
            tempoDialog.dismiss();
            final Button tempoBtn = (Button) activity.getWindow().findViewById(R.id.titleBarTempo);
            tempoBtn.setText(String.valueOf(tempo));
        } catch (final NumberFormatException e) {
            Log.e("ExerciseActivity", "Incorrect tempo value");
            Toast.makeText(activity, "Incorrect tempo", Toast.LENGTH_SHORT).show();
        }
    }

}
