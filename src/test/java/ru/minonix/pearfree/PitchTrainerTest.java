/*
 * Opens the pitch trainer from the menu on a landscape screen, once for the piano and once for the
 * four-string bass. It toggles the octave checkboxes, asks for random notes, plays them, taps
 * notes on the instrument view and checks each answer. The trainer's chosen note and the user's
 * tapped note are both read back from MIDI files in the cache directory by the note helper, using
 * javax.sound.midi.
 */
package ru.minonix.pearfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.File;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.NoteSelection;
import ru.minonix.pearlib.view.notes.NoteMap;

/**
 * The pitch trainer opened from the menu, on a landscape screen that shows the first octave's
 * notes, on the piano and the four-string bass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PitchTrainerTest {

    @Test
    public void playsChecksAndCloses() throws Exception {
        // AsyncTask work runs inline, so the trainer's MIDI files exist as soon as a click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source gets a default MediaInfo, so the shadow player can prepare and start
        // the trainer's file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        for (String instrument : new String[] {"piano", "bass4"}) {
            // The instrument preference is saved before the menu and trainer are built, so this
            // round's view uses it.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("instrument", instrument).commit();
            ((PerfectEarApplication) RuntimeEnvironment.getApplication()).recycleBitmap();
            MainScreen menu = Robolectric.buildActivity(MainScreen.class).setup().get();
            menu.findViewById(R.id.absTrainer).performClick();
            PerfectPitchTrainer trainer = Robolectric.buildActivity(PerfectPitchTrainer.class,
                    shadowOf(menu).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            InstrumentView view = (InstrumentView) trainer.findViewById(R.id.guitarView);
            NoteMap map = view.getNoteMap();
            LinearLayout boxes = (LinearLayout) trainer.findViewById(R.id.octavesCheckboxes);
            // Toasts are reset so the count below covers only the checkbox clicks.
            ShadowToast.reset();
            boxes.getChildAt(0).performClick();
            assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
            // Checking the first box shows the validation toast, and the box stays checked.
            assertEquals(trainer.getString(R.string.checkbox_validation_message), ShadowToast.getTextOfLatestToast());

            // Octaves 1 and 2 are notes 36..59, clamped into the instrument's range.
            boxes.getChildAt(1).performClick();
            // Thirty repeats sample the random choice. Each note must lie in both 36..59 and the
            // instrument's own range.
            for (int i = 0; i < 30; i++) {
                trainer.findViewById(R.id.repeat).performClick();
                int note = note(trainer, PerfectPitchTrainer.class.getName());
                assertTrue(note >= Math.max(36, map.getMinNote()) && note <= Math.min(59, map.getMaxNote()));
            }
            boxes.getChildAt(1).performClick();
            // Unchecking the second box shows no new toast, so only the one from the first click
            // has been shown.
            assertEquals(1, ShadowToast.shownToastCount());
            trainer.findViewById(R.id.repeat).performClick();
            int note = note(trainer, PerfectPitchTrainer.class.getName());
            // With only octave 1 left, notes fall in 36..47.
            assertTrue(note >= 36 && note <= 47);
            trainer.findViewById(R.id.play).performClick();
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(trainer.player).getState());
            // The player plays the same cache file that note() reads for the trainer's class name.
            assertEquals(DataSource.toDataSource(trainer.getCacheDir() + "/" + PerfectPitchTrainer.class.getName() + ".mid"),
                    shadowOf(trainer.player).getDataSource());

            ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(trainer, "soundPool"));
            // Taps a wrong note one semitone above first, then the right one.
            for (int tapped : new int[] {note + 1, note}) {
                // alignNotes gives the screen position of the tapped note on this instrument's
                // map.
                NoteSelection at = map.alignNotes(new NoteSelection(tapped, null))[0];
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.getX(), at.getY(), 0));
                // A down and an up at the same point, 9 ms apart, make a tap.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, at.getX(), at.getY(), 0));
                assertEquals(tapped, note(trainer, "user_selection"));
                Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
                view.draw(canvas);
                // The first circle drawn is centred on the tap and is opaque green.
                assertEquals(at.getX(), shadowOf(canvas).getDrawnCircle(0).centerX, 0);
                assertEquals(0xff00ff00, shadowOf(canvas).getDrawnCircle(0).paint.getColor());

                trainer.findViewById(R.id.check).performClick();
                boolean right = tapped == note;
                assertEquals(trainer.getString(right ? R.string.ans_correct : R.string.ans_incorrect),
                        ShadowToast.getTextOfLatestToast());
                assertTrue(sounds.wasResourcePlayed(right ? R.raw.correct : R.raw.incorrect));
                assertTrue(!sounds.wasResourcePlayed(right ? R.raw.incorrect : R.raw.correct));
                // Clearing the played sounds lets the next tap check only its own feedback.
                sounds.clearPlayed();
            }

            // The home button sits in the window's title bar, not in the content view.
            trainer.getWindow().findViewById(R.id.titleBarHome).performClick();
            assertTrue(trainer.isFinishing());
        }
    }

    /** The first note of the trainer's MIDI file of the key. */
    private static int note(PerfectPitchTrainer trainer, String key) throws Exception {
        // Scans the events of the first track in order and returns data1, the key number, of the
        // first NOTE_ON short message.
        javax.sound.midi.Track track = MidiSystem.getSequence(new File(trainer.getCacheDir(), key + ".mid")).getTracks()[0];
        for (int i = 0; ; i++) {
            if (track.get(i).getMessage() instanceof ShortMessage
                    && ((ShortMessage) track.get(i).getMessage()).getCommand() == ShortMessage.NOTE_ON) {
                return ((ShortMessage) track.get(i).getMessage()).getData1();
            }
        }
    }
}
