/*
 * Checks the text form that each of the four task kinds writes and reads. A task is serialized and
 * parsed into a fresh empty instance, and its getters must return the values it was built with.
 * One interval task is also pinned to an exact string. A set of malformed strings must each make
 * parse throw ExerciseParseException.
 */
package ru.minonix.pearlib.exercise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import ru.minonix.pearlib.error.ExerciseParseException;

public class ExerciseTest {

    /**
     * Serializes into a builder, then parses that text into the given empty copy. The copy comes
     * back typed as its own class, so its getters are available to the caller.
     */
    private static <T extends Exercise> T roundTrip(Exercise task, T copy) throws ExerciseParseException {
        StringBuilder out = new StringBuilder();
        task.serialize(out);
        copy.parse(out.toString());
        return copy;
    }

    @Test
    public void intervalTaskHasTheUpgradeForm() throws Exception {
        StringBuilder out = new StringBuilder();
        new IntervalExercise(10, 0, true, new int[]{1, 3}, (byte) 0).serialize(out);
        // The string is fields joined by "&": the two groups appear as 1&3, the flag as true, and
        // the question count 10 comes last.
        assertEquals("0&1&3&true&0&10", out.toString());
        IntervalExercise t = roundTrip(new IntervalExercise(15, 2, false, new int[]{0, 4}, (byte) 7), new IntervalExercise());
        assertEquals(15, t.getQuestionCount());
        assertEquals(2, t.getPlayMode());
        assertTrue(!t.isFixedRoot());
        assertArrayEquals(new int[]{0, 4}, t.getIntervalGroups());
        assertEquals(7, t.getTonic());
    }

    @Test
    public void scaleChordAndSequenceTasksRoundTrip() throws Exception {
        ScaleExercise s = roundTrip(new ScaleExercise(12, 1, true, new int[]{0, 2, 8}, (byte) 5), new ScaleExercise());
        assertEquals(12, s.getQuestionCount());
        assertEquals(1, s.getPlayMode());
        assertTrue(s.isFixedRoot());
        assertArrayEquals(new int[]{0, 2, 8}, s.getScales());
        assertEquals(5, s.getTonic());

        ChordExercise c = roundTrip(new ChordExercise(15, 1, new int[]{4, 5, 6}, new int[]{0, 3}), new ChordExercise());
        assertEquals(15, c.getQuestionCount());
        assertEquals(1, c.getPlayMode());
        assertArrayEquals(new int[]{4, 5, 6}, c.getChords());
        assertArrayEquals(new int[]{0, 3}, c.getInversions());

        int[][] chords = {{2, 1}, {3, 0}};
        // The sequence constructor takes no question count.
        ChordSequenceExercise q = roundTrip(new ChordSequenceExercise(new int[]{4, 1}, chords, new int[]{5, 0}, (byte) 2),
                new ChordSequenceExercise());
        // Yet the parsed sequence task reports 10 questions.
        assertEquals(10, q.getQuestionCount());
        assertArrayEquals(new int[]{4, 1}, q.getOptions());
        assertArrayEquals(chords, q.getChords());
        assertArrayEquals(new int[]{5, 0}, q.getRoots());
        assertEquals(2, q.getTonic());
    }

    /**
     * Passes only if parse throws ExerciseParseException; a successful parse fails with the
     * offending text, and any other exception propagates and fails the test.
     */
    private static void assertMalformed(Exercise task, String form) {
        try {
            task.parse(form);
            fail("parsed " + form);
        } catch (ExerciseParseException expected) {
            // malformed
        }
    }

    @Test
    public void malformedFormsThrow() {
        // Covers too few fields, non-numeric values, a capitalised or non-boolean flag ("True",
        // "yes"), an empty last field, and sequence forms that are cut short or inconsistent.
        assertMalformed(new IntervalExercise(), "0&true&0&10");
        assertMalformed(new IntervalExercise(), "0&x&true&0&10");
        assertMalformed(new IntervalExercise(), "0&1&True&0&10");
        assertMalformed(new IntervalExercise(), "0&1&true&0&");
        assertMalformed(new ScaleExercise(), "0&1&yes&0&10");
        assertMalformed(new ChordExercise(), "0&3&0&1&0&10");
        assertMalformed(new ChordExercise(), "0&0&0&10");
        assertMalformed(new ChordExercise(), "0&1&a&0&10");
        assertMalformed(new ChordSequenceExercise(), "4&0&2&2&1&2&0&5&0&0");
        assertMalformed(new ChordSequenceExercise(), "4&0&1&2&1&5&0&10&1");
        assertMalformed(new ChordSequenceExercise(), "4");
    }
}
