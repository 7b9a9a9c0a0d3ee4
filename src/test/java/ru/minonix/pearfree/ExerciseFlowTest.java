/*
 * Drives the exercises end to end under Robolectric. open goes from the main screen through an
 * exercise's task list to an ExerciseActivity. played reads the notes back from the MIDI file last
 * given to the media player. answer uses those notes to find the right button and then checks the
 * scoring. setUp runs async work inline and records each data source set on a player, plus the
 * newest player, which the helpers read between calls. The tests cover scoring, replay, statistics
 * and stored results, auto-next and the volume warning, tempo, help, quit and the full-version
 * offers.
 */
package ru.minonix.pearfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ru.minonix.pearfree.core.util.ExerciseTasks;
import ru.minonix.pearfree.dialog.ScaleViewerDialog;
import ru.minonix.pearlib.exercise.ChordExercise;
import ru.minonix.pearlib.exercise.ChordSequenceExercise;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.IntervalExercise;
import ru.minonix.pearlib.exercise.ScaleExercise;

/**
 * The six exercises from the main menu: task lists, runs of tasks, statistics and stored results,
 * auto-next, tempo, help, quit and the full-version offers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseFlowTest {

    /**
     * Indexed by exercise number 0 to 5, the same number the list receives as its "exercise"
     * extra.
     */
    private static final int[] BUTTONS = {R.id.intervalComparisonButton, R.id.intervalRecognitionButton,
            R.id.scaleRecognitionButton, R.id.chordRecognitionButton, R.id.chordInversionButton,
            R.id.chordSequenceButton};

    /** The file the MediaPlayer was last set on, how many times it was set, and the last player. */
    private DataSource source;
    private int sources;
    private ShadowMediaPlayer player;
    private ActivityController<ExerciseListActivity> list;
    /**
     * Beats per minute from the tempo event of the last file read by played.
     */
    private int tempo;

    @Before
    public void setUp() {
        // Async tasks run on the calling thread, so their results are in place right after a
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source set on a player comes through here. sources counts loads, source keeps
        // the last one, and the default MediaInfo lets preparing go through.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            source = ds;
            sources++;
            return new ShadowMediaPlayer.MediaInfo();
        });
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
    }

    @Test
    public void eachExerciseListsItsTasksAndScoresQuestionsBuiltFromThem() throws Exception {
        // Even exercises open task 0 and odd ones task 1, so the title and ordinal checks see both
        // positions.
        for (int e = 0; e < 6; e++) {
            ExerciseActivity activity = open(e, e % 2);
            Exercise task = (Exercise) activity.getIntent().getSerializableExtra("task");
            String[] names = ExerciseTasks.getTaskNames(e, activity);
            ExpandableListView tasks = list.get().findViewById(R.id.taskList);
            // Child 0 is the custom group header and child 1 the predefined one, so child 2 is the
            // first predefined task.
            View row = tasks.getChildAt(2);
            assertEquals("1.", ((TextView) row.findViewById(R.id.exerciseIndex)).getText().toString());
            assertEquals(names[0], ((TextView) row.findViewById(R.id.exerciseName)).getText().toString());
            TextView comment = row.findViewById(R.id.exerciseComment);
            // Only exercises 0, 1 and 4 show a non-empty comment on their first task.
            assertEquals(e == 0 || e == 1 || e == 4, comment.getVisibility() == View.VISIBLE && comment.length() > 0);
            // No result is stored yet, so the result text is empty.
            assertEquals("", ((TextView) row.findViewById(R.id.exerciseResult)).getText().toString());
            // The scale viewer button is shown only for the scale exercise.
            assertEquals(e == 2 ? View.VISIBLE : View.GONE, list.get().findViewById(R.id.scaleViewer).getVisibility());
            TextView group = tasks.getChildAt(1).findViewById(R.id.groupName);
            assertEquals(list.get().getString(R.string.predefined_tasks), group.getText().toString());

            assertEquals(e % 2, task.getOrdinal());
            // The title bar takes the task's name through its name index, not its ordinal.
            assertEquals(names[task.getNameIndex()],
                    ((TextView) activity.getWindow().findViewById(R.id.titleBarTaskName)).getText().toString());
            activity.findViewById(R.id.startButton).performClick();
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
            int circles = 0;
            // The instrument scrolls to the notes on its own thread; they are drawn once in view.
            for (int i = 0; i < 200 && circles == 0; i++) {
                // Tries for up to about two seconds. Each try idles the main looper so posted
                // redraws run, then draws into a fresh canvas and counts the circles drawn.
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                Canvas canvas = new Canvas();
                activity.findViewById(R.id.guitarView).draw(canvas);
                circles = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getCirclePaintHistoryCount();
            }
            assertTrue(circles > 0);
            answer(activity, e, task, true);
            // An answer scores once: further clicks count nothing.
            activity.findViewById(R.id.answerButtonsTable).getTouchables().forEach(View::performClick);

            // Replay by button and by menu must load the same file again, two loads in all, and
            // leave the player started.
            DataSource question = source;
            int count = sources;
            activity.findViewById(R.id.exReplay).performClick();
            shadowOf(activity).clickMenuItem(R.id.menuReplay);
            assertEquals(question, source);
            assertEquals(count + 2, sources);
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
            // A wrong answer, then a right one after the menu's next, gives 2 right out of 3
            // asked. That shows as progress 2 and secondary progress 3.
            activity.findViewById(R.id.exPlayNext).performClick();
            answer(activity, e, task, false);
            shadowOf(activity).clickMenuItem(R.id.menuNext);
            answer(activity, e, task, true);
            ProgressBar bar = activity.getWindow().findViewById(R.id.excerciseProgressBar);
            TextView progress = activity.getWindow().findViewById(R.id.progressText);
            assertEquals("2/" + task.getQuestionCount(), progress.getText().toString());
            assertEquals(2, bar.getProgress());
            assertEquals(3, bar.getSecondaryProgress());
        }
    }

    @Test
    public void runEndsInStatisticsThatStoreTheResultAndRetryOrGoOn() throws Exception {
        ExerciseActivity activity = open(1, 0);
        String[] names = ExerciseTasks.getTaskNames(1, activity);
        String[] feedback = activity.getResources().getStringArray(R.array.result_text);
        TextView progress = activity.getWindow().findViewById(R.id.progressText);
        // Tasks 0 to 2 are ascending, descending and harmonic; run r plays task ordinals[r].
        int[] ordinals = {0, 1, 1, 2};
        // Run r answers its first rights[r] questions right and the rest wrong, then leaves the
        // statistics through closing[r]. Next after 80% moves to task 1, retry after 40% repeats
        // it, next after 60% moves to task 2, and menu after 40% ends the activity.
        int[] rights = {8, 4, 6, 4};
        int[] closing = {R.id.nextButton, R.id.retryButton, R.id.nextButton, R.id.menuButton};
        for (int run = 0; run < 4; run++) {
            for (int q = 0; q < 10; q++) {
                // Only the first question needs the start button; the rest come from next.
                activity.findViewById(q == 0 ? R.id.startButton : R.id.exPlayNext).performClick();
                int[] notes = played(activity);
                // Only the descending task plays its second note below the first.
                assertEquals(ordinals[run] == 1, notes[1] < notes[0]);
                // No task is needed for exercise 1: answer names the interval from the notes
                // alone.
                answer(activity, 1, null, q < rights[run]);
            }
            // A next press after the tenth answer brings up the statistics instead of a question.
            activity.findViewById(R.id.exPlayNext).performClick();
            ShadowLooper.idleMainLooper();
            Dialog stats = ShadowDialog.getLatestDialog();
            // Fewer than 5 right gives band 0, 5 to 7 band 1, 8 or more band 2. For example, 6
            // right is band 1, with the middle colour and feedback text.
            int band = rights[run] < 5 ? 0 : rights[run] < 8 ? 1 : 2;
            TextView percent = stats.findViewById(R.id.resultLabel);
            assertEquals(rights[run] * 10 + "%", percent.getText().toString());
            assertEquals(new int[] {Color.RED, Color.YELLOW, Color.GREEN}[band], percent.getCurrentTextColor());
            assertEquals(feedback[band], ((TextView) stats.findViewById(R.id.resultDescription)).getText().toString());
            assertEquals(rights[run] + " " + (10 - rights[run]) + " 10",
                    ((TextView) stats.findViewById(R.id.correctValue)).getText() + " "
                    + ((TextView) stats.findViewById(R.id.incorrectValue)).getText() + " "
                    + ((TextView) stats.findViewById(R.id.totalValue)).getText());
            assertTrue(((ViewGroup) stats.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
            // Next is disabled in band 0, which is why the 40% runs close with retry or menu.
            assertEquals(band > 0, stats.findViewById(R.id.nextButton).isEnabled());
            stats.findViewById(closing[run]).performClick();
            ShadowLooper.idleMainLooper();
            // After the last run the menu button has closed the activity, so there is no dialog
            // state left to check.
            if (run < 3) {
                assertFalse(stats.isShowing());
                assertEquals(names[ordinals[run + 1]],
                        ((TextView) activity.getWindow().findViewById(R.id.titleBarTaskName)).getText().toString());
                // A new task starts at 0 of 10, with the start button shown again.
                assertEquals("0/10", progress.getText().toString());
                assertEquals(View.VISIBLE, activity.findViewById(R.id.startContainer).getVisibility());
            }
        }
        assertTrue(activity.isFinishing());
        // The list later receives this same code as the run's result.
        assertEquals(44, shadowOf(activity).getResultCode());

        // Brings the list back to the front as happens when the exercise closes.
        list.pause().stop().restart().start();
        // The system's part on restart: the list's managed cursor is requeried.
        for (Cursor c : shadowOf(list.get()).getManagedCursors()) {
            c.requery();
        }
        // Hands the exercise's result to the list as returning from it would.
        shadowOf(list.get()).receiveResult(shadowOf(list.get()).getNextStartedActivityForResult().intent, 44, null);
        list.resume();
        ShadowLooper.idleMainLooper();
        ExpandableListView tasks = list.get().findViewById(R.id.taskList);
        int[] colors = {0xFF008000, 0xFFBBBB00, 0xFFDF0000};
        // Tasks 0 to 2 sit at children 2 to 4 and must show 80%, 60% and 40% with their colours.
        // Task 1 keeps the 60% of its retried run, not the earlier 40%.
        for (int k = 0; k < 3; k++) {
            TextView result = tasks.getChildAt(2 + k).findViewById(R.id.exerciseResult);
            assertEquals((8 - 2 * k) + "0%", result.getText().toString());
            assertEquals(colors[k], result.getCurrentTextColor());
        }
    }

    @Test
    public void autoNextAfterARightAnswerAndLowVolumeWarning() throws Exception {
        ExerciseActivity activity = open(1, 0);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // By these checks, level 7 counts as low and level 8 does not.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("autoNext", true).commit();
        activity.findViewById(R.id.startButton).performClick();
        assertEquals(activity.getString(R.string.volume_low), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        int count = sources;
        // Waits up to about three seconds for one more load. Auto-next must take at least a second
        // before loading the next question.
        long start = System.nanoTime();
        answer(activity, 1, null, true);
        for (int i = 0; i < 300 && sources == count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count + 1, sources);
        assertTrue(System.nanoTime() - start >= 1000000000L);
        // At level 8 the volume warning must not appear.
        assertEquals(0, ShadowToast.shownToastCount());

        // With the volume at 0 and the warning switched off in preferences, no toast may appear
        // either.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("displayVolumeLowMessage", false).commit();
        activity.findViewById(R.id.exPlayNext).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tempoDialogStoresTheTempoOfTheNextQuestion() throws Exception {
        ExerciseActivity activity = open(3, 0);
        Button tempoButton = activity.getWindow().findViewById(R.id.titleBarTempo);
        // The tempo starts at 120 before any is stored.
        assertEquals("120", tempoButton.getText().toString());
        activity.findViewById(R.id.startButton).performClick();
        // From the title bar button first, then from the menu item.
        for (int bpm : new int[] {90, 150}) {
            // For each path: "abc" with OK leaves the dialog open and toasts an error, "60" with
            // cancel stores nothing, and the target tempo with OK is stored as tempo_new.
            ShadowToast.reset();
            for (String entry : new String[] {"abc", "60", String.valueOf(bpm)}) {
                if (bpm == 90) {
                    tempoButton.performClick();
                } else {
                    shadowOf(activity).clickMenuItem(R.id.tempoItem);
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((EditText) dialog.findViewById(R.id.tempoValue)).setText(entry);
                dialog.findViewById(entry.equals("60") ? R.id.tempoCancel : R.id.tempoOk).performClick();
                // Only the rejected entry keeps the dialog up; it is then dismissed by hand.
                assertEquals(entry.equals("abc"), dialog.isShowing());
                dialog.dismiss();
            }
            assertEquals("Incorrect tempo", ShadowToast.getTextOfLatestToast());
            assertEquals(bpm, PreferenceManager.getDefaultSharedPreferences(activity).getInt("tempo_new", -1));
            // The button text is checked only on the title-bar path.
            if (bpm == 90) {
                assertEquals("90", tempoButton.getText().toString());
            }
            // The stored tempo applies to the next question's file, which played reads back into
            // tempo.
            activity.findViewById(R.id.exPlayNext).performClick();
            played(activity);
            assertEquals(bpm, tempo);
        }
    }

    @Test
    public void helpShowsTheExercisesHelp() {
        for (int e : new int[] {2, 5}) {
            ExerciseActivity activity = open(e, 0);
            shadowOf(activity).clickMenuItem(R.id.helpOption);
            AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(help.isShowing());
            // The help text is the exercise_help entry at the exercise's index.
            assertEquals(activity.getResources().getStringArray(R.array.exercise_help)[e],
                    shadowOf(help).getMessage().toString());
            // The title bar and the help carry the name the menu gives the exercise.
            String name = activity.getString(e == 2 ? R.string.exercise_scale_recognition : R.string.exercise_chord_sequence);
            assertEquals(name, ((TextView) activity.getWindow().findViewById(R.id.titleBarExName)).getText().toString());
            assertEquals(name, shadowOf(help).getTitle().toString());
        }
    }

    @Test
    public void quitAsksBeforeClosingTheExercise() {
        ExerciseActivity activity = open(0, 0);
        // Negative first: the dialog closes and the activity stays. Positive then finishes it.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            activity.getWindow().findViewById(R.id.titleBarHome).performClick();
            AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.quit_confirm), shadowOf(quit).getMessage().toString());
            quit.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(quit.isShowing());
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, activity.isFinishing());
        }
        // Quitting leaves the same result code as finishing a run.
        assertEquals(44, shadowOf(activity).getResultCode());
    }

    @Test
    public void newTaskAndScaleViewerOfferTheFullVersion() {
        open(2, 0);
        ExerciseListActivity activity = list.get();
        ExpandableListView tasks = activity.findViewById(R.id.taskList);
        // Child 0 is the custom group header; clicking it expands the group.
        TextView group = tasks.getChildAt(0).findViewById(R.id.groupName);
        assertEquals(activity.getString(R.string.custom_tasks), group.getText().toString());
        tasks.performItemClick(group, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.new_task), ((TextView) tasks.getChildAt(1)).getText().toString());
        // The new-task item of the expanded group offers the full version instead of an editor.
        tasks.performItemClick(tasks.getChildAt(1), 1, 0);
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.upgrade_0_99), shadowOf(upgrade).getTitle().toString());
        upgrade.findViewById(R.id.getFullBtn).performClick();
        // The full-version button opens a view intent for the store page.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=ru.minonix.pear", market.getDataString());
        // Without a store app the button opens nothing and the list stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checks on, starting an intent nothing handles fails, and this click must
        // still not throw.
        upgrade.findViewById(R.id.getFullBtn).performClick();

        // The scale viewer opens from both the button and the menu.
        activity.findViewById(R.id.scaleViewer).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScaleViewerDialog);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(activity).clickMenuItem(R.id.scale_viewer);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScaleViewerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Menu button of the exercise, then the task of the given ordinal tapped in its list. */
    private ExerciseActivity open(int exercise, int ordinal) {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Runs work the main screen posted during setup before its buttons are used.
        ShadowLooper.idleMainLooper();
        screen.findViewById(BUTTONS[exercise]).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(exercise, intent.getIntExtra("exercise", -1));
        list = Robolectric.buildActivity(ExerciseListActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ExpandableListView tasks = list.get().findViewById(R.id.taskList);
        // Task ordinal of group 1 becomes a flat list position. getChildAt counts from the first
        // visible row, hence the subtraction.
        int flat = tasks.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, ordinal));
        tasks.performItemClick(tasks.getChildAt(flat - tasks.getFirstVisiblePosition()), flat, 0);
        // Tapping a task starts the exercise for a result. Its intent builds the ExerciseActivity
        // that is returned.
        intent = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
    }

    /** The notes, in order, of the MIDI file the player was last set on; its tempo goes to tempo. */
    private int[] played(Context context) throws Exception {
        // SoundPlayer writes key + ".mid" into the cache directory. The file whose path matches
        // the last data source is the one heard.
        for (File file : context.getCacheDir().listFiles()) {
            if (DataSource.toDataSource(file.getPath()).equals(source)) {
                Track track = MidiSystem.getSequence(file).getTracks()[0];
                // Sized to every event, then trimmed to the n notes found.
                int[] notes = new int[track.size()];
                int n = 0;
                for (int i = 0; i < track.size(); i++) {
                    MidiMessage m = track.get(i).getMessage();
                    // By MIDI convention, a note-on with velocity 0 ends a note, so only
                    // velocities above 0 count as played.
                    if (m instanceof ShortMessage && ((ShortMessage) m).getCommand() == ShortMessage.NOTE_ON
                            && ((ShortMessage) m).getData2() > 0) {
                        notes[n++] = ((ShortMessage) m).getData1();
                    } else if (m instanceof MetaMessage && ((MetaMessage) m).getType() == 0x51) {
                        // Type 0x51 is the set-tempo event, holding microseconds per quarter note.
                        // For example, 500000 gives 60000000 / 500000 = 120 bpm.
                        tempo = 60000000 / new BigInteger(1, ((MetaMessage) m).getData()).intValue();
                    }
                }
                return Arrays.copyOf(notes, n);
            }
        }
        throw new AssertionError("no MIDI file prepared");
    }

    /**
     * Works out the right answer from the notes played and the task, clicks its button or another
     * one, and checks the score, the sound and the colours.
     */
    private void answer(ExerciseActivity activity, int exercise, Exercise task, boolean right) throws Exception {
        int[] n = played(activity);
        // Notes as distances above the lowest, sorted. For example, 64, 60, 67 give 0, 4, 7.
        int[] shape = Arrays.stream(n).map(x -> x - Arrays.stream(n).min().getAsInt()).sorted().toArray();
        String text = null;
        if (exercise == 0) {
            // Exercise 0 plays two intervals of two notes each, notes 0-1 and 2-3, and the answer
            // compares their widths.
            int wider = Math.abs(n[1] - n[0]) - Math.abs(n[3] - n[2]);
            text = wider > 0 ? "First wider" : wider < 0 ? "Second wider" : "Equal";
        } else if (exercise == 1) {
            // The name is indexed by semitone distance. For example, 60 and 67 give 7 and the name
            // at index 7, "P5".
            text = IntervalExercise.INTERVAL_NAMES[Math.abs(n[1] - n[0])];
        } else if (exercise == 2) {
            for (int s : ((ScaleExercise) task).getScales()) {
                // distinct folds repeated notes of the descending or up-and-down modes away. For
                // example, C major up and down gives 0, 2, 4, 5, 7, 9, 11, 12.
                if (Arrays.equals(ScaleExercise.SCALES[s], Arrays.stream(shape).distinct().toArray())) {
                    text = ScaleExercise.SCALE_NAMES[s];
                }
            }
        } else if (exercise == 5) {
            ChordSequenceExercise t = (ChordSequenceExercise) task;
            text = "";
            for (int i = 0, from = 0; i < t.getChords().length; from += t.getChords()[i++][0] + 1) {
                // Chord i owns the next chords[i][0] + 1 notes of the flat list, so from steps
                // past each chord's notes. For example, a C chord with bass E, tonic 0, gives
                // floorMod(4, 12) / 3 = 1, "1st".
                int bass = Arrays.stream(n, from, from + t.getChords()[i][0] + 1).min().getAsInt();
                // The bass above the chord's root: 0 root position, 3-4 first, 6-7 second, 10-11 third.
                text += (i == 0 ? "" : " – ") + new String[] {"Root", "1st", "2nd", "3rd"}[
                        Math.floorMod(bass - t.getTonic() - t.getRoots()[i], 12) / 3];
            }
        } else {
            ChordExercise t = (ChordExercise) task;
            for (int chord : t.getChords()) {
                for (int inversion : t.getInversions()) {
                    int[] c = ChordExercise.CHORDS[chord];
                    // An inversion raises the notes below it by an octave and measures from
                    // c[inversion]. For example, {0, 4, 7} with inversion 1 gives 8, 0, 3, sorted
                    // 0, 3, 8. Inversions beyond the chord's size are skipped.
                    if (inversion < c.length && Arrays.equals(shape, IntStream.range(0, c.length)
                            .map(k -> c[k] + (k < inversion ? 12 : 0) - c[inversion]).sorted().toArray())) {
                        // Exercise 3 names the chord and exercise 4 names the inversion.
                        text = exercise == 3 ? ChordExercise.CHORD_NAMES[chord] : ChordExercise.INVERSION_NAMES[inversion];
                    }
                }
            }
        }
        List<View> buttons = activity.findViewById(R.id.answerButtonsTable).getTouchables();
        String rightText = text;
        // get() fails the test if no button carries the derived name.
        View rightButton = buttons.stream().filter(b -> ((Button) b).getText().toString().equals(rightText))
                .findFirst().get();
        TextView progress = activity.getWindow().findViewById(R.id.progressText);
        // The expected score is the shown count plus one for a right answer.
        int score = Integer.parseInt(progress.getText().toString().split("/")[0]) + (right ? 1 : 0);
        ShadowSoundPool sounds = shadowOf(((ExerciseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.ex_fragment)).soundPool);
        // Cleared so that only this click's sounds are checked.
        sounds.clearPlayed();
        (right ? rightButton : buttons.stream().filter(b -> b != rightButton).findFirst().get()).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(progress.getText().toString().startsWith(score + "/"));
        assertEquals(right, sounds.wasResourcePlayed(R.raw.correct));
        assertEquals(!right, sounds.wasResourcePlayed(R.raw.incorrect));
        // After any answer the right button turns green and every other button red.
        for (View b : buttons) {
            assertEquals(b == rightButton ? Color.GREEN : Color.RED, ((Button) b).getCurrentTextColor());
        }
    }
}
