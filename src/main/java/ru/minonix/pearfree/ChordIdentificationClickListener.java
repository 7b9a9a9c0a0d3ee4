/*
 * Click handler that opens exercise type 3 on the main screen, then records the
 * /chordIdentification page view with the screen's tracker.
 */
package ru.minonix.pearfree;

import android.view.View;

final class ChordIdentificationClickListener implements View.OnClickListener {
    private MainScreen screen;

    ChordIdentificationClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.openExercise(3);
        this.screen.tracker.trackPageView("/chordIdentification");
    }
}
