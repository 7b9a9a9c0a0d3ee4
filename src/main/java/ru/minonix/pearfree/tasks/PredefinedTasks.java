/*
 * Builds new ArrayLists of built-in tasks on each call, one list per exercise, and numbers each
 * list through named() so that a task's position is also its name index. Chord tasks use
 * ChordExercise(questionCount, playMode, chords, inversions): playMode 0 plays the notes together
 * and 1 plays them upwards, chords index CHORDS, and inversions count from 0, root position.
 * Callers get a fresh mutable list every time, so changing one leaves later calls unaffected.
 */
package ru.minonix.pearfree.tasks;

import java.util.ArrayList;
import java.util.List;

import ru.minonix.pearlib.exercise.ChordExercise;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.IntervalExercise;
import ru.minonix.pearlib.exercise.ScaleExercise;

/**
 * The built-in task lists of exercises 1 to 4, easy to hard. Each task's name index is its list
 * position, which selects its entry in the exercise's task name array.
 */
public final class PredefinedTasks {

    /** Interval identification. Index 12 must stay the task the version 3 upgrade writes. */
    public static List<Exercise> getIntervalIdentificationTasks() {
        // Eighteen tasks with name indexes 0..17; most lines come in runs of three where only the
        // second argument steps through 0, 1 and 2.
        List<Exercise> tasks = new ArrayList<>();
        tasks.add(new IntervalExercise(10, 0, true, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, true, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, true, new int[]{0}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, true, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, true, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, true, new int[]{1}, (byte) 0));
        tasks.add(new IntervalExercise(15, 0, true, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 1, true, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, true, new int[]{2}, (byte) 0));
        tasks.add(new IntervalExercise(10, 0, true, new int[]{0, 1}, (byte) 0));
        tasks.add(new IntervalExercise(10, 1, true, new int[]{0, 1}, (byte) 0));
        tasks.add(new IntervalExercise(10, 2, true, new int[]{0, 1}, (byte) 0));
        // This is position 12, the task the upgrade relies on; inserting or removing any line
        // above shifts it.
        tasks.add(new IntervalExercise(10, 0, true, new int[]{1, 3}, (byte) 0));
        tasks.add(new IntervalExercise(15, 0, true, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 1, true, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, true, new int[]{0, 1, 2}, (byte) 0));
        // These are the only two interval tasks with the third argument false.
        tasks.add(new IntervalExercise(15, 0, false, new int[]{0, 1, 2}, (byte) 0));
        tasks.add(new IntervalExercise(15, 2, false, new int[]{0, 1, 2, 3, 4}, (byte) 0));
        return named(tasks);
    }

    public static List<Exercise> getScaleIdentificationTasks() {
        // Eight tasks; the last lists all nine indexes 0..8 with the third argument false.
        List<Exercise> tasks = new ArrayList<>();
        tasks.add(new ScaleExercise(10, 0, true, new int[]{0, 1}, (byte) 0));
        tasks.add(new ScaleExercise(10, 1, true, new int[]{0, 1}, (byte) 0));
        tasks.add(new ScaleExercise(10, 0, true, new int[]{1, 2, 3}, (byte) 0));
        tasks.add(new ScaleExercise(10, 2, true, new int[]{0, 1, 2, 3}, (byte) 0));
        tasks.add(new ScaleExercise(10, 0, true, new int[]{0, 6, 7}, (byte) 0));
        tasks.add(new ScaleExercise(10, 0, true, new int[]{1, 4, 5}, (byte) 0));
        tasks.add(new ScaleExercise(15, 0, true, new int[]{0, 4, 5, 6, 7, 1, 8}, (byte) 0));
        tasks.add(new ScaleExercise(15, 2, false, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, (byte) 0));
        return named(tasks);
    }

    public static List<Exercise> getChordIdentificationTasks() {
        List<Exercise> tasks = new ArrayList<>();
        // Ten questions of Major against Minor, played together and in root position only.
        tasks.add(new ChordExercise(10, 0, new int[]{0, 1}, new int[]{0}));
        tasks.add(new ChordExercise(10, 1, new int[]{0, 1}, new int[]{0}));
        tasks.add(new ChordExercise(10, 0, new int[]{0, 1, 2, 3}, new int[]{0}));
        tasks.add(new ChordExercise(10, 1, new int[]{0, 1, 2, 3}, new int[]{0}));
        // The same four triads, now in root position or either of the first two inversions.
        tasks.add(new ChordExercise(10, 0, new int[]{0, 1, 2, 3}, new int[]{0, 1, 2}));
        tasks.add(new ChordExercise(10, 0, new int[]{4, 5, 6}, new int[]{0}));
        tasks.add(new ChordExercise(10, 1, new int[]{4, 5, 6}, new int[]{0}));
        tasks.add(new ChordExercise(15, 0, new int[]{4, 5, 6, 7, 8}, new int[]{0}));
        // All nine chords with inversions 0..3; inversions() drops inversion 3 for the four
        // triads, since they have only three notes.
        tasks.add(new ChordExercise(15, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, new int[]{0, 1, 2, 3}));
        return named(tasks);
    }

    public static List<Exercise> getChordInversionTasks() {
        List<Exercise> tasks = new ArrayList<>();
        // Major chord only, in root position or its first two inversions, played together; the
        // next line plays the same chord upwards.
        tasks.add(new ChordExercise(10, 0, new int[]{0}, new int[]{0, 1, 2}));
        tasks.add(new ChordExercise(10, 1, new int[]{0}, new int[]{0, 1, 2}));
        tasks.add(new ChordExercise(10, 0, new int[]{1}, new int[]{0, 1, 2}));
        tasks.add(new ChordExercise(10, 1, new int[]{1}, new int[]{0, 1, 2}));
        tasks.add(new ChordExercise(10, 0, new int[]{0, 1}, new int[]{0, 1, 2}));
        // Dominant 7th alone, the first task here that allows the 3rd inversion.
        tasks.add(new ChordExercise(10, 0, new int[]{4}, new int[]{0, 1, 2, 3}));
        tasks.add(new ChordExercise(10, 0, new int[]{5, 6}, new int[]{0, 1, 2, 3}));
        tasks.add(new ChordExercise(15, 0, new int[]{4, 5, 6, 7}, new int[]{0, 1, 2, 3}));
        return named(tasks);
    }

    private static List<Exercise> named(List<Exercise> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            // Overwrites any earlier name index on the same objects and returns the same list that
            // was passed in.
            tasks.get(i).setNameIndex(i);
        }
        return tasks;
    }
}
