/*
 * On click, plays the main screen's menu-select sound, records the /singingTeaser page view, then
 * builds and shows a singing dialog that uses the same tracker.
 */
package ru.minonix.pearfree;

import android.view.View;

import ru.minonix.pearfree.dialog.SingingDialog;

final class SingingTeaserClickListener implements View.OnClickListener {
    private MainScreen screen;

    SingingTeaserClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.playSound(this.screen.menuSelectSoundId);
        this.screen.tracker.trackPageView("/singingTeaser");
        new SingingDialog(this.screen, this.screen.tracker).show();
    }
}
