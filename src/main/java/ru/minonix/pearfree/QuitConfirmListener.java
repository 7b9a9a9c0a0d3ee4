/*
 * Yes button of the quit confirmation: reaches the exercise activity through the owning
 * ExerciseQuitListener, sets result code 44 and finishes it.
 */
package ru.minonix.pearfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class QuitConfirmListener implements OnClickListener {

    private ExerciseQuitListener owner;
    
    QuitConfirmListener(final ExerciseQuitListener exerciseQuitListener) {
        this.owner = exerciseQuitListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        owner.activity.setResult(44);
        owner.activity.finish();
    }

}
