/*
 * Checks that each of the six question generators produces a MIDI file that agrees with its single
 * right answer. For the piano and then the four-string bass, the test stores the instrument and
 * tempo, builds the trainer activity, and hands its instrument view to the generators. Each
 * generator asks fifteen questions of every task of the class that it accepts. ask clears the
 * cache, generates a question, records the one correct answer text in right, and reads {tick,
 * note} pairs and the tempo back from the single MIDI file. Per generator kind, the notes are
 * reduced to step shapes and compared with the interval, scale, chord or diatonic-sequence
 * expected from the answer.
 */
package ru.minonix.pearlib.exercise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.*;
import javax.sound.midi.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.minonix.pearfree.PerfectEarApplication;
import ru.minonix.pearfree.PerfectPitchTrainer;
import ru.minonix.pearlib.R;
import ru.minonix.pearlib.view.InstrumentView;

/**
 * The six generators driven as the exercise screen drives them, on the piano and the narrow
 * four-string bass: the notes of the MIDI file of each question match its one right answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

    /**
     * Semitone offsets of the seven major-scale degrees; these are sorted, which the binary search
     * below relies on.
     */
    private static final int[] MAJOR = {0, 2, 4, 5, 7, 9, 11};

    /**
     * These fields are shared between the test and ask: the view for the current instrument, one
     * reused player, and the correct answer text of the last question.
     */
    private InstrumentView view;
    private final MediaPlayer player = new MediaPlayer();
    private String right;

    @Test
    public void questionsMatchTheirRightAnswer() throws Exception {
        Exercise[] tasks = {new IntervalExercise(10, 0, true, new int[] {0, 1}, (byte) 0),
                new IntervalExercise(10, 1, false, new int[] {2, 3}, (byte) 0),
                new IntervalExercise(15, 2, true, new int[] {2, 3}, (byte) 4),
                new ScaleExercise(10, 1, true, new int[] {0, 1}, (byte) 5),
                new ScaleExercise(15, 2, false, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, (byte) 0),
                new ChordExercise(10, 1, new int[] {0, 1, 2, 3}, new int[] {0}),
                new ChordExercise(15, 0, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, new int[] {0, 1, 2, 3}),
                new ChordSequenceExercise(new int[] {4, 0}, new int[][] {{2, 1}, {2, 0}, {3, 1}, {3, 0}},
                        new int[] {5, 0, 5, 0}, (byte) 0),
                new ChordSequenceExercise(new int[] {3, 1}, new int[][] {{2, 2}, {2, 1}}, new int[] {7, 9}, (byte) 2)};
        // kinds[id] is the task class that generator id accepts. Ids 0 and 1 take intervals, 2
        // takes scales, 3 and 4 take chords, and 5 takes sequences.
        Class<?>[] kinds = {IntervalExercise.class, IntervalExercise.class, ScaleExercise.class,
                ChordExercise.class, ChordExercise.class, ChordSequenceExercise.class};
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        for (String instrument : new String[] {"piano", "bass4"}) {
            PerfectEarApplication application = (PerfectEarApplication) RuntimeEnvironment.getApplication();
            // Both names have five letters, so both runs store a tempo of 110; commit writes
            // synchronously, before the activity reads the value.
            PreferenceManager.getDefaultSharedPreferences(application).edit().putString("instrument", instrument)
                    .putInt("tempo_new", 60 + instrument.length() * 10).commit();
            // The application's bitmap is dropped before the activity for the newly stored
            // instrument is built.
            application.recycleBitmap();
            view = (InstrumentView) Robolectric.buildActivity(PerfectPitchTrainer.class).setup().get()
                    .findViewById(R.id.guitarView);
            Context c = view.getContext();
            ExerciseGenerator[] generators = {new ComparisonExercise(c, ""), new RecognitionExercise(c, ""),
                    new ScaleRecognitionExercise(c, ""), new ChordRecognitionExercise(c, ""),
                    new ChordInversionExercise(c, ""), new ChordInversionVariantExercise(c, "")};
            for (int id = 0; id < 6; id++) {
                // n / 15 picks the task, so each of the nine tasks is asked 15 times; tasks of
                // another class are skipped.
                for (int n = 0; n < tasks.length * 15; n++) {
                    Exercise task = tasks[n / 15];
                    if (!kinds[id].isInstance(task)) {
                        continue;
                    }
                    List<int[]> notes = ask(generators[id], id, task);
                    if (id < 2) {
                        IntervalExercise t = (IntervalExercise) task;
                        // Comparison plays two intervals (4 notes) and recognition plays one (2
                        // notes): 4 - 2 * id.
                        assertEquals(4 - 2 * id, notes.size());
                        int[] size = new int[2];
                        for (int k = 0; k < notes.size(); k += 2) {
                            int[] root = notes.get(k);
                            int[] other = notes.get(k + 1);
                            size[k / 2] = Math.abs(other[1] - root[1]);
                            // Play mode 2 needs both notes on one tick. Otherwise mode 0 needs the
                            // second note higher than the root, and mode 1 needs it not higher.
                            assertTrue(t.getPlayMode() == 2 ? root[0] == other[0] : (t.getPlayMode() == 0) == other[1] > root[1]);
                            assertTrue(!t.isFixedRoot() || root[1] % 12 == t.getTonic());
                        }
                        // For example, interval sizes of 4 and 3 semitones make "First wider" the
                        // right answer; recognition expects the name at index size[0].
                        assertEquals(id == 1 ? IntervalExercise.INTERVAL_NAMES[size[0]] : size[0] > size[1]
                                ? "First wider" : size[0] < size[1] ? "Second wider" : "Equal", right);
                    } else if (id == 2) {
                        ScaleExercise t = (ScaleExercise) task;
                        // Play mode 2 plays up and back down, 8 + 7 = 15 notes; the other modes
                        // play 8 notes.
                        assertEquals(t.getPlayMode() == 2 ? 15 : 8, notes.size());
                        for (int i = 1; i < notes.size(); i++) {
                            // Mode 1 descends throughout; the other modes rise up to note 7 and
                            // fall after it.
                            assertEquals(t.getPlayMode() == 1 || i > 7 ? -1 : 1,
                                    Integer.signum(notes.get(i)[1] - notes.get(i - 1)[1]));
                        }
                        int scale = Arrays.asList(ScaleExercise.SCALE_NAMES).indexOf(right);
                        assertTrue(Arrays.stream(t.getScales()).anyMatch(s -> s == scale));
                        // Mode -1 skips the timing checks; because the shape is sorted, a
                        // descending scale compares the same as a rising one.
                        assertArrayEquals(ScaleExercise.SCALES[scale], shape(notes, 0, 8, -1));
                    } else if (id < 5) {
                        ChordExercise t = (ChordExercise) task;
                        int[] shape = shape(notes, 0, notes.size(), t.getPlayMode());
                        boolean found = false;
                        for (int chord : t.getChords()) {
                            for (int inversion : t.getInversions()) {
                                // The lowest `inversion` tones are raised an octave, so for tones
                                // {0, 4, 7} inversion 1 gives {12, 4, 7}, whose shape is {0, 3,
                                // 8}. Inversions with no matching tone are never counted as found.
                                int[] tones = ChordExercise.CHORDS[chord].clone();
                                for (int k = 0; k < inversion && inversion < tones.length; k++) {
                                    tones[k] += 12;
                                }
                                // A match also needs the answer text to be the chord name for id 3
                                // and the inversion name for id 4.
                                found |= inversion < tones.length && Arrays.equals(shape, shape(tones))
                                        && right.equals(id == 3 ? ChordExercise.CHORD_NAMES[chord] : ChordExercise.INVERSION_NAMES[inversion]);
                            }
                        }
                        assertTrue(right, found);
                    } else {
                        ChordSequenceExercise t = (ChordSequenceExercise) task;
                        // The answer lists each chord's inversion name, separated by " – ". The
                        // variable at advances through the notes by each chord's size, which is
                        // its first field plus one.
                        String[] played = right.split(" – ");
                        int at = 0;
                        for (int i = 0; i < played.length; at += t.getChords()[i++][0] + 1) {
                            int size = t.getChords()[i][0] + 1;
                            int inversion = Arrays.asList("Root", "1st", "2nd", "3rd").indexOf(played[i]);
                            assertTrue(inversion >= 0 && inversion <= t.getChords()[i][1]);
                            // the key's diatonic chord on the root, its tone of the inversion lowest
                            int degree = Arrays.binarySearch(MAJOR, t.getRoots()[i]);
                            int[] tones = new int[size];
                            for (int k = 0; k < size; k++) {
                                // Tones are stacked in thirds from the inversion's tone, and a
                                // tone that wraps past the last one is lifted an octave. For
                                // example, size 3, root degree 0 and inversion 1 give d = 2, 4, 0
                                // and the tones {4, 7, 12}.
                                int d = degree + 2 * ((k + inversion) % size);
                                tones[k] = MAJOR[d % 7] + 12 * (d / 7 + (k + inversion) / size);
                            }
                            // The second option value is used as this chord's play mode for the
                            // timing checks.
                            assertArrayEquals(shape(tones), shape(notes, at, at + size, t.getOptions()[1]));
                            // The first note played must have the key's pitch class of the lowest
                            // built tone.
                            assertEquals((t.getTonic() + tones[0]) % 12, notes.get(at)[1] % 12);
                        }
                        // The chords together must account for every note that was played.
                        assertEquals(notes.size(), at);
                    }
                }
            }
        }
    }

    /**
     * Asks a question as the exercise screen does; checks one right answer (kept in right) and a
     * MIDI file at the settings' tempo with notes on the instrument. Returns {tick, note} of them.
     */
    private List<int[]> ask(ExerciseGenerator generator, int id, Exercise task) throws Exception {
        // Emptying the cache leaves the new question's MIDI file as the only file read below.
        File cache = view.getContext().getCacheDir();
        for (File file : cache.listFiles()) {
            file.delete();
        }
        generator.setExerciseId(id);
        generator.initialize();
        ExerciseAnswer[] answers = generator.generateQuestion(view, task, player);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
        right = null;
        for (ExerciseAnswer answer : answers) {
            // A second correct answer fails the check; right ends up holding the text of the one
            // correct answer.
            assertTrue(!answer.correct || right == null);
            right = answer.correct ? answer.text : right;
        }
        assertTrue(right != null);

        Track track = MidiSystem.getSequence(cache.listFiles()[0]).getTracks()[0];
        List<int[]> notes = new ArrayList<int[]>();
        int tempo = 0;
        for (int i = 0; i < track.size(); i++) {
            MidiMessage message = track.get(i).getMessage();
            // Meta type 0x51 is the standard MIDI set-tempo event, three bytes of microseconds per
            // quarter note; dividing 60,000,000 by that value gives beats per minute. For example,
            // 545454 gives 110.
            if (message instanceof MetaMessage && ((MetaMessage) message).getType() == 0x51) {
                byte[] data = ((MetaMessage) message).getData();
                tempo = 60000000 / ((data[0] & 0xFF) << 16 | (data[1] & 0xFF) << 8 | data[2] & 0xFF);
            } else if (message instanceof ShortMessage && ((ShortMessage) message).getCommand() == ShortMessage.NOTE_ON) {
                int note = ((ShortMessage) message).getData1();
                // Every note-on must fall within the current instrument's note range.
                assertTrue(note >= view.getNoteMap().getMinNote() && note <= view.getNoteMap().getMaxNote());
                notes.add(new int[] {(int) track.get(i).getTick(), note});
            }
        }
        assertEquals(PreferenceManager.getDefaultSharedPreferences(view.getContext()).getInt("tempo_new", 0), tempo);
        return notes;
    }

    /** Notes from..to as steps above the lowest, checked to sound together (mode 0) or upwards (1). */
    private static int[] shape(List<int[]> notes, int from, int to, int mode) {
        // A negative mode skips the checks. Mode 0 needs every note on the first note's tick; any
        // other mode needs each note both later and higher than the one before it.
        for (int i = from + 1; i < to && mode >= 0; i++) {
            assertTrue(mode == 0 ? notes.get(i)[0] == notes.get(from)[0]
                    : notes.get(i)[0] > notes.get(i - 1)[0] && notes.get(i)[1] > notes.get(i - 1)[1]);
        }
        // to is exclusive, as in subList.
        return shape(notes.subList(from, to).stream().mapToInt(n -> n[1]).toArray());
    }

    private static int[] shape(int[] tones) {
        int low = Arrays.stream(tones).min().getAsInt();
        // For example, {7, 4, 12} becomes {0, 3, 8}, so the same shape played from any root
        // compares equal.
        return Arrays.stream(tones).map(n -> n - low).sorted().toArray();
    }
}
