/*
 * Next button handler: each click calls the exercise fragment's nextQuestion, the same call
 * auto-next makes through AutoNextHandler.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

final class ExerciseNextListener implements OnClickListener {

    private ExerciseFragment fragment;

    ExerciseNextListener(final ExerciseFragment exerciseFragment) {
        this.fragment = exerciseFragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.nextQuestion();
    }
}
