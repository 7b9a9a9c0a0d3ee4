/*
 * Static lookups keyed by exercise type 0 to 5. createTask returns an empty Exercise of the class
 * that parses that type's stored task text, and getTaskNames loads the type's string array of task
 * names. Types 0 and 1 share the interval class, and types 3 and 4 share the chord class. Any
 * other type gets null from both methods. isXLargeScreen compares the screen layout's size bits
 * with the xlarge size class.
 */
package ru.minonix.pearfree.core.util;

import android.content.Context;
import android.content.res.Configuration;

import ru.minonix.pearfree.R;
import ru.minonix.pearlib.exercise.ChordExercise;
import ru.minonix.pearlib.exercise.ChordSequenceExercise;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.IntervalExercise;
import ru.minonix.pearlib.exercise.ScaleExercise;

public final class ExerciseTasks {
    /**
     * Returns an unparsed instance. ExerciseListAdapter sets its name index, parses the task
     * column into it, then sets its ordinal and id.
     */
    public static Exercise createTask(int exerciseType) {
        switch (exerciseType) {
            case 0:
            case 1:
                return new IntervalExercise();
            case 2:
                return new ScaleExercise();
            case 3:
            case 4:
                return new ChordExercise();
            case 5:
                return new ChordSequenceExercise();
            default:
                return null;
        }
    }

    public static boolean isXLargeScreen(Context context) {
        // The mask keeps only the size bits, so other screenLayout flags do not affect the
        // comparison.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Array positions are name indexes: the adapter shows element name_index as a task's name.
     */
    public static String[] getTaskNames(int exerciseType, Context context) {
        switch (exerciseType) {
            case 0:
                return context.getResources().getStringArray(R.array.interval_comparison_tasks);
            case 1:
                return context.getResources().getStringArray(R.array.interval_identification_tasks);
            case 2:
                return context.getResources().getStringArray(R.array.scale_identification_tasks);
            case 3:
                return context.getResources().getStringArray(R.array.chord_identification_tasks);
            case 4:
                return context.getResources().getStringArray(R.array.chord_inversion_tasks);
            case 5:
                return context.getResources().getStringArray(R.array.chord_sequence_tasks);
            default:
                return null;
        }
    }
}
