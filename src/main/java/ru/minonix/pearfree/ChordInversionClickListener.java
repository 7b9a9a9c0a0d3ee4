/*
 * Click handler that opens exercise type 4 on the main screen, then records the /chordInversion
 * page view with the screen's tracker.
 */
package ru.minonix.pearfree;

import android.view.View;

final class ChordInversionClickListener implements View.OnClickListener {
    private MainScreen screen;

    ChordInversionClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.openExercise(4);
        this.screen.tracker.trackPageView("/chordInversion");
    }
}
