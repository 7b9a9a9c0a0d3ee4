/*
 * Opens the tempo dialog from the exercise activity and wires its OK and Cancel buttons after
 * show(). OK runs TempoConfirmListener, which saves the tempo and updates the title-bar tempo
 * button; Cancel runs TempoDialogCancelListener, which cancels the dialog.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoButtonListener implements OnClickListener {

    private ExerciseActivity activity;

    TempoButtonListener(final ExerciseActivity exerciseActivity) {
        this.activity = exerciseActivity;
    }

    @Override
    public void onClick(final View v) {
        final TempoDialog dialog = new TempoDialog(activity);
        dialog.show();
        final Button okButton = (Button) dialog.findViewById(R.id.tempoOk);
        okButton.setOnClickListener(new TempoConfirmListener(activity, dialog));
        final Button cancelButton = (Button) dialog.findViewById(R.id.tempoCancel);
        cancelButton.setOnClickListener(new TempoDialogCancelListener(activity, dialog));
    }

}
