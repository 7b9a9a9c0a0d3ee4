package ru.minonix.pearfree;

import android.content.Intent;
import android.view.View;

import ru.minonix.pearfree.core.util.ExerciseTasks;

final class ScaleRecognitionClickListener implements View.OnClickListener {
	private MainScreen screen;

	ScaleRecognitionClickListener(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
        screen.playSound(screen.menuSelectSoundId);
        Intent intent;
        // Extra-large screens open ExerciseActivityHoneycomb; other screens open the list
        // activity.
        if (ExerciseTasks.isXLargeScreen(screen)) {
            intent = new Intent(screen, ExerciseActivityHoneycomb.class);
        } else {
            intent = new Intent(screen, ExerciseListActivity.class);
        }
        // The "exercise" extra selects the exercise kind: 0 is interval comparison, 1 is interval
        // recognition and 2 is scale recognition.
        intent.putExtra("exercise", 2);
        screen.startActivity(intent);

        screen.tracker.trackPageView("/scaleIdentification");
	}
}
