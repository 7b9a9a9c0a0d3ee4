package ru.minonix.pearfree;

import android.view.View;

/**
 * Opens exercise 5; unlike the other menu listeners it logs no page view.
 */
final class ChordSequenceClickListener implements View.OnClickListener {
    private MainScreen screen;

    ChordSequenceClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // Plays the menu sound and logs the teaser page view before the dialog opens. The dialog
        // reuses the screen's tracker for its own button events.
        screen.openExercise(5);
    }
}
