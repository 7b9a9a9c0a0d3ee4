/*
 * Wires a click to the exercise fragment and keeps no state of its own; AutoNextHandler reaches
 * the same nextQuestion call after a correct answer when auto-next is on.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Start and next buttons both call nextQuestion().
 */
final class ExerciseStartListener implements OnClickListener {
    private final ExerciseFragment fragment;

    ExerciseStartListener(final ExerciseFragment exerciseFragment) {
        this.fragment = exerciseFragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.nextQuestion();
    }
}
