/*
 * Passes a click straight to the fragment's replay(); the listener keeps the fragment it was built
 * with and holds no other state.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Replay button; plays the current question again.
 */
final class ExerciseReplayListener implements OnClickListener {
    private ExerciseFragment fragment;

    ExerciseReplayListener(final ExerciseFragment exerciseFragment) {
        this.fragment = exerciseFragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.replay();
    }
}
