/*
 * Click handler that opens exercise type 5 on the main screen; unlike the chord identification and
 * inversion listeners, it records no page view.
 */
package ru.minonix.pearfree;

import android.view.View;

final class ChordSequenceClickListener implements View.OnClickListener {
    private MainScreen screen;

    ChordSequenceClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.openExercise(5);
    }
}
