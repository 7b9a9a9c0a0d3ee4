/*
 * Tests drive the instrument view inside a full trainer activity that Robolectric builds from
 * settings written to the default shared preferences. Touches go through dispatchTouchEvent, the
 * scroll offset is read from scrollX, and settle polls the main looper while the scroll worker
 * moves the view. The note click listener adds each tap to one list, which the tap test empties as
 * it checks.
 */
package ru.minonix.pearlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.minonix.pearfree.PerfectEarApplication;
import ru.minonix.pearfree.PerfectPitchTrainer;
import ru.minonix.pearlib.R;

/**
 * The instrument view of the pitch trainer (320 px wide) on the guitar (520 px) and the piano
 * (four octaves, 1120 px): scrolling by hand and by itself, taps, and the left-handed mirror.
 */
@RunWith(RobolectricTestRunner.class)
public class InstrumentViewTest {

    private final List<Integer> tapped = new ArrayList<Integer>();

    @Test
    public void dragScrollsAndFlingGlides() throws Exception {
        for (String instrument : new String[] {"guitar", "piano"}) {
            InstrumentView view = start(instrument, false);
            // The largest scroll offset: with the widths in the class comment, 520 - 320 = 200 for
            // the guitar and 1120 - 320 = 800 for the piano.
            int max = view.background.getWidth() - view.width;
            touch(view, MotionEvent.ACTION_DOWN, 300);
            // Moving the finger 100 px left, from 300 to 200, scrolls the content by 100.
            touch(view, MotionEvent.ACTION_MOVE, 200);
            assertEquals(100, view.scrollX);
            // Drags past either end clamp the offset to max or to 0.
            touch(view, MotionEvent.ACTION_MOVE, -1000);
            assertEquals(max, view.scrollX);
            touch(view, MotionEvent.ACTION_MOVE, 2000);
            assertEquals(0, view.scrollX);
            // The last small move to the left sets the direction of the fling when the finger
            // lifts.
            touch(view, MotionEvent.ACTION_MOVE, 1940);
            touch(view, MotionEvent.ACTION_UP, 1940);
            // the fling glides on: to the guitar's edge, within the piano
            int end = settle(view, -1);
            assertTrue(instrument + " " + end, instrument.equals("guitar") ? end == max : end > 300 && end < max);
            // A drag must not count as a tap.
            assertTrue(tapped.isEmpty());
        }
    }

    @Test
    public void seekCentresTheNoteAndTapFindsIt() throws Exception {
        // {note, bitmap x} of a note right of the middle of each bitmap
        int[][] notes = {{76, 500}, {60, 580}};
        for (boolean leftHanded : new boolean[] {false, true}) {
            for (int i = 0; i < 2; i++) {
                InstrumentView view = start(i == 0 ? "guitar" : "piano", leftHanded);
                NoteSelection note = view.getNoteMap().alignNotes(new NoteSelection(notes[i][0], "x"))[0];
                assertEquals(notes[i][1], note.getX());
                // Only the single-octave guitar is mirrored.
                int shown = leftHanded && i == 0 ? view.background.getWidth() - note.getX() : note.getX();
                view.scrollToPosition(note.getX());
                // Centre the note, clamped to 0..max: guitar 500 - 160 = 340 becomes 200, mirrored
                // guitar 20 - 160 becomes 0, and piano 580 - 160 stays 420.
                int scroll = Math.max(0, Math.min(shown - view.width / 2, view.background.getWidth() - view.width));
                assertEquals(scroll, settle(view, scroll));

                // The tap lands at the note's screen x, for example 500 - 200 = 300 for the
                // right-handed guitar.
                touch(view, MotionEvent.ACTION_DOWN, shown - scroll, note.getY());
                touch(view, MotionEvent.ACTION_UP, shown - scroll, note.getY());
                assertEquals(notes[i][0], (int) tapped.remove(0));
                view.highlight(0xff0000ff, note);
                Canvas canvas = new Canvas(Bitmap.createBitmap(view.width, view.getHeight(), Bitmap.Config.ARGB_8888));
                view.draw(canvas);
                // The highlight circle must be drawn at the same screen x as the tap.
                assertEquals(shown - scroll, shadowOf(canvas).getDrawnCircle(0).centerX, 0);
            }
        }
    }

    /** The trainer's instrument view, built from the given settings, taps recorded. */
    private InstrumentView start(String instrument, boolean leftHanded) {
        // AsyncTasks then run on the calling thread, so their work is done before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PerfectEarApplication application = (PerfectEarApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("instrument", instrument).putBoolean("leftHanded", leftHanded).commit();
        application.recycleBitmap();
        PerfectPitchTrainer trainer = Robolectric.buildActivity(PerfectPitchTrainer.class).setup().get();
        // Runs the work still posted to the main thread, so the view is ready before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        InstrumentView view = (InstrumentView) trainer.findViewById(R.id.guitarView);
        view.setOnNoteClickListener((selection, v) -> tapped.add(selection.getNote()));
        return view;
    }

    private static void touch(InstrumentView view, int action, int x, int... y) {
        // When y is omitted it defaults to 100. Down time and event time are both 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y.length > 0 ? y[0] : 100, 0));
    }

    /** Waits (up to 3 s) for the scroll worker to reach the target, or to rest (target -1). */
    private static int settle(InstrumentView view, int target) throws InterruptedException {
        int last = -1;
        // Stops when the target is reached, after 300 waits of 10 ms (3 s), or after six polls in
        // a row that show no change.
        for (int still = 0, i = 0; i < 300 && still < 6 && view.scrollX != target; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            still = view.scrollX == last ? still + 1 : 0;
            last = view.scrollX;
        }
        return view.scrollX;
    }
}
