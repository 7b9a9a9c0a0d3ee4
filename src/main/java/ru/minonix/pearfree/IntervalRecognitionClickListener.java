/*
 * Handles a click on the interval recognition menu button. It plays the select sound and opens
 * exercise 1 in ExerciseActivityHoneycomb on extra-large screens, or in ExerciseListActivity
 * otherwise. It then records the "/intervalIdentification" page view.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.view.View;

import ru.minonix.pearfree.core.util.ExerciseTasks;

final class IntervalRecognitionClickListener implements View.OnClickListener {
	private MainScreen screen;

	IntervalRecognitionClickListener(MainScreen screen) {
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
        intent.putExtra("exercise", 1);
        screen.startActivity(intent);

        screen.tracker.trackPageView("/intervalIdentification");
	}
}
