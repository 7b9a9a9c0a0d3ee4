package ru.minonix.pearfree;

import ru.minonix.pearlib.exercise.Exercise;

/**
 * Callbacks for the statistics dialog's next, retry and close buttons.
 */
public interface ExerciseListener {

    void onExerciseChosen(Exercise exercise);
    void onFinished();
    void onRefresh();

}
