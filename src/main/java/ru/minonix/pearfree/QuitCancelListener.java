/*
 * No button of the quit confirmation: it only cancels the dialog, so the exercise activity keeps
 * running.
 */
package ru.minonix.pearfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class QuitCancelListener implements OnClickListener {

    private ExerciseQuitListener owner;
    
    QuitCancelListener(final ExerciseQuitListener exerciseQuitListener) {
        this.owner = exerciseQuitListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }

}
