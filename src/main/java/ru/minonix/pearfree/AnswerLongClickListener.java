/*
 * Logs the text of a long-pressed answer once logEnabled is true, which AnswerClickListener sets
 * after the first answer tap; before that nothing is logged.
 */
package ru.minonix.pearfree;

import android.util.Log;
import android.view.View;
import android.view.View.OnLongClickListener;

import ru.minonix.pearlib.exercise.ExerciseAnswer;

final class AnswerLongClickListener implements OnLongClickListener {

    private ExerciseFragment fragment;

    public boolean logEnabled;
    
    AnswerLongClickListener(final ExerciseFragment exerciseFragment) {
        this.fragment = exerciseFragment;
        logEnabled = false;
    }

    @Override
    public boolean onLongClick(final View v) {
        if (logEnabled) {
            final ExerciseAnswer answer = (ExerciseAnswer)v.getTag();
            Log.d("ExerciseActivity", "Long clicked answer " + answer.text);
            // Both branches return false, so the long press is never reported as consumed.
            return false;
        } else {
            return false;
        }
    }

}
