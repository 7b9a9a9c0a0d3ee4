/*
 * Handles a click on the interval comparison menu button. It plays the select sound and opens
 * exercise 0 in ExerciseActivityHoneycomb on extra-large screens, or in ExerciseListActivity
 * otherwise. It then records the "/intervalComparison" page view.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.view.View;

import ru.minonix.pearfree.core.util.ExerciseTasks;

final class IntervalComparisonClickListener implements View.OnClickListener {
	private MainScreen screen;

	IntervalComparisonClickListener(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
        screen.playSound(screen.menuSelectSoundId);
        
        Intent intent;
        if (ExerciseTasks.isXLargeScreen(screen)) {
            intent = new Intent(screen, ExerciseActivityHoneycomb.class);
        } else {
            intent = new Intent(screen, ExerciseListActivity.class);
        }
        
        intent.putExtra("exercise", 0);
        screen.startActivity(intent);
        
        screen.tracker.trackPageView("/intervalComparison");
	}
}
