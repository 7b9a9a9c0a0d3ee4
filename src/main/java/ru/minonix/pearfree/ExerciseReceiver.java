/*
 * Receives the exercise picked in the exercise list, with its id already set.
 */
package ru.minonix.pearfree;

import ru.minonix.pearlib.exercise.Exercise;

public interface ExerciseReceiver {

    void onExerciseReady(Exercise exercise);

}
