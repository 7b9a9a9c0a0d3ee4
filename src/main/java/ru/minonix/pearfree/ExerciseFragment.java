/*
 * Runs one exercise session. onActivityCreated binds the views, the sound pool, the media player
 * and the analytics tracker. It then picks a question generator by the intent's "exercise" id and
 * installs the task, taken from the fragment arguments or the intent. Each nextQuestion has the
 * generator prepare a question in the media player and instrument view, lays out the returned
 * answers as buttons and plays the sound. Once answeredCount equals the task's question count, the
 * score is saved and a summary bundle goes to the host's showStatistics. loadTask zeroes the
 * counters and returns the screen to its start state.
 */
package ru.minonix.pearfree;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.minonix.pearfree.core.util.ExerciseTasks;
import ru.minonix.pearlib.dialog.TempoDialog;
import ru.minonix.pearlib.exercise.ChordInversionExercise;
import ru.minonix.pearlib.exercise.ChordInversionVariantExercise;
import ru.minonix.pearlib.exercise.ChordRecognitionExercise;
import ru.minonix.pearlib.exercise.ComparisonExercise;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.ExerciseAnswer;
import ru.minonix.pearlib.exercise.ExerciseGenerator;
import ru.minonix.pearlib.exercise.RecognitionExercise;
import ru.minonix.pearlib.exercise.ScaleRecognitionExercise;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.notes.SoundPlayer;

/**
 * Fragment that plays exercise questions and shows the answer buttons
 */
public class ExerciseFragment extends Fragment {

    /**
     * Created in onActivityCreated, reset before each question and released in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Rebuilt by showAnswers for every question, in the order the answers were given.
     */
    List<Button> answerButtons;
    private TableLayout answerButtonsTable;

    /**
     * Its enabled flag is set again by showAnswers once the new buttons are in place.
     */
    private AnswerClickListener answerClickListener = new AnswerClickListener(this);

    private TextView progressText;
    private ProgressBar progressBar;
    Timer timer;
    TimerTask timerTask;
    SoundPool soundPool;
    /**
     * Sample ids returned by soundPool.load, for use with playSound.
     */
    int correctSoundId, incorrectSoundId;
    /**
     * The host activity, cast in onActivityCreated, which receives the final statistics.
     */
    private StatefulComponent listener;
    /**
     * Score of the current run. loadTask zeroes it and updateProgress displays it.
     */
    int correctCount = 0;
    /**
     * Answers given in the current run. nextQuestion compares it with the task's question count to
     * detect the end of the run.
     */
    int answeredCount = 0;
    /**
     * The question generator chosen by exerciseId in onActivityCreated. It stays null when no task
     * was supplied.
     */
    ExerciseGenerator exercise;
    Exercise task;
    InstrumentView instrumentView;
    /**
     * The "exercise" intent extra, or -1 when that extra is absent.
     */
    private int exerciseId;

    AnswerLongClickListener answerLongClickListener = new AnswerLongClickListener(this);

    /**
     * Clears the answer table and builds one button per answer, with the ExerciseAnswer as the
     * button's tag. A lone answer gets one full-width button placed directly in the table. Several
     * answers fill rows of getColumnCount buttons, so 5 answers with 2 columns give rows of 2, 2
     * and 1.
     */
    private void showAnswers(ExerciseAnswer[] solution) {
        TableLayout tl = (TableLayout)getView().findViewById(R.id.answerButtonsTable);
        tl.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        answerButtons = new ArrayList<>();
        TableRow trow = null;
        int colCount = exercise.getColumnCount();
        int col = 0;
        if (solution.length == 1) {
            ExerciseAnswer ans = solution[0];
            Button b = new Button(getActivity());
            answerButtons.add(b);
            b.setTag(ans);
            b.setText(ans.text);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            b.setLayoutParams(params);
            b.setOnClickListener(answerClickListener);
            b.setOnLongClickListener(answerLongClickListener);
            tl.addView(b);

        } else {
            for (ExerciseAnswer ans : solution) {
                Log.i("ExerciseActivity", "Setting answer " + ans.text);
                // A new row starts for the first answer and whenever the current row already holds
                // colCount buttons. With colCount 3, answer 4 opens row 2.
                if (col >= colCount || trow == null) {
                    col = 0;
                    trow = new TableRow(getActivity());
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    trow.setLayoutParams(params);
                    tl.addView(trow);
                }
                col++;

                Button b = new Button(getActivity());
                answerButtons.add(b);
                b.setTag(ans);
                b.setText(ans.text);

                TableRow.LayoutParams b_params =
                     new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                b.setLayoutParams(b_params);
                b.setOnClickListener(answerClickListener);
                b.setOnLongClickListener(answerLongClickListener);
                trow.addView(b);
            }
        }
        tl.invalidate();
        // Answer clicks are enabled only after every button exists.
        answerClickListener.enabled = true;

    }

    /** Shows the next question, or the statistics once all questions are answered. */
    final void nextQuestion() {
        // The first question after loadTask hides the start panel and shows the answers and
        // controls.
        if (getView().findViewById(R.id.startContainer).getVisibility() == View.VISIBLE) {
            getView().findViewById(R.id.startContainer).setVisibility(View.GONE);
            getView().findViewById(R.id.answersContainer).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.controlPanel).setVisibility(View.VISIBLE);
        }
        // The end check runs before a question is generated. With 10 questions, the call made once
        // 10 answers are counted shows the statistics instead of an eleventh question.
        if (answeredCount == task.getQuestionCount()) {
            // The correct count is handed to SaveResultTask together with the task.
            new SaveResultTask(getActivity(), task).execute(correctCount);
            // Stops and clears the last question's audio.
            mediaPlayer.reset();

            Bundle outState = new Bundle();
            outState.putSerializable("task", task);
            outState.putInt("complete", correctCount);
            // setTask fills taskName only for predefined tasks when the title views exist, so here
            // it can be null or left over from an earlier task.
            outState.putString("taskName", taskName);
            outState.putInt("exerciseId", exerciseId);

            // The bundle keys "task", "complete", "taskName" and "exerciseId" become the
            // statistics dialog's arguments.
            listener.showStatistics(outState);
            tracker.trackEvent("exercise", "taskComplete", "task " + task.getNameIndex(), exerciseId);

        } else {
            if (timerTask != null) timerTask.cancel();
            // After reset the player is idle, so the generator can give it a new data source.
            mediaPlayer.reset();
                ExerciseAnswer[] displayedAnswers =
                        exercise.generateQuestion(instrumentView, task, mediaPlayer);

                answerLongClickListener.logEnabled = false;
                showAnswers(displayedAnswers);
                // The preference defaults to true, so the check runs until the user turns it off.
                if (PreferenceManager.getDefaultSharedPreferences(getActivity())
                        .getBoolean("displayVolumeLowMessage", true)) {
                    AudioManager audioManager = (AudioManager) getActivity()
                            .getSystemService(Context.AUDIO_SERVICE);
                    // Current music volume as a share of its maximum. For example, 7 of 15 is
                    // about 0.47, below 0.5, so the low-volume toast appears.
                    double volume =
                    (double)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                    (double)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (volume < 0.5) {
                        Toast.makeText(getActivity(), R.string.volume_low, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // Playback starts only after the answers are shown, and it uses the player the
                // generator just filled.
                mediaPlayer.start();
        }
    }

    /**
     * Stores the task and refreshes the progress display. It writes the exercise and task names
     * into the title bar views found in the window, and skips them when either view is missing.
     */
    private void setTask(Exercise task) {
        this.task = task;
        updateProgress(task);
        TextView tvExName = (TextView)getActivity().getWindow().findViewById(R.id.titleBarExName);
        TextView tvTaskName = (TextView)getActivity().getWindow().findViewById(R.id.titleBarTaskName);
        if (tvExName != null && tvTaskName != null) {
            tvExName.setText(exercise.getName());
            if (!task.isCustom()) {
                // The name index selects the task's entry in the task names for this exercise.
                taskName = ExerciseTasks.getTaskNames(exerciseId, getActivity())[task.getNameIndex()];
                tvTaskName.setText(taskName);
            } else {
                tvTaskName.setText(getString(R.string.custom_exercise));
            }
        }
    }

    /** Replays the current question. */
    final void replay() {
        // The generator replays the current question through the shared player.
        exercise.replay(mediaPlayer);
    }

    /**
     * Plays the sample at 0.3 volume on both channels, with priority 1, no loop and normal rate.
     */
    static void playSound(ExerciseFragment fragment, int soundId) {
        fragment.soundPool.play(soundId, 0.3F, 0.3F, 1, 0, 1.0F);
    }

    private String taskName;

    final void updateProgress(Exercise task) {
        // Primary progress shows correct answers and secondary progress shows answered ones, so
        // the gap between the bars is the wrong answers.
        progressBar.setMax(task.getQuestionCount());
        progressBar.setProgress(correctCount);
        progressBar.setSecondaryProgress(answeredCount);
        progressText.setText("" + correctCount + "/" + task.getQuestionCount());
        // The ratio is used only once at least one answer exists. For example, 3 correct of 5
        // answered gives 0.6, which is yellow; below 0.5 is red and 0.7 or more is green.
        double progress = (double)correctCount / answeredCount;
        if (answeredCount != 0) {
            if (progress < 0.5) {
                progressText.setTextColor(0xFFDF0000);
            } else if (progress < 0.7) {
                progressText.setTextColor(0xFFBBBB00);
            } else {
                progressText.setTextColor(0xFF008000);
            }
        }
    }

    /**
     * Passing null makes loadTask keep the current task and restart it from zero.
     */
    public final void resetExercise() {
        this.loadTask(null);
    }

    /**
     * Zeroes the score, clears the instrument view, the generator and the answer buttons. On
     * screens that are not extra-large it shows the start panel again, so the next nextQuestion
     * hides it.
     */
    public final void loadTask(Exercise task) {
        correctCount = 0;
        answeredCount = 0;
        instrumentView.clearNoteGroups();
        exercise.reset();

        TableLayout tl = (TableLayout)getView().findViewById(R.id.answerButtonsTable);
        tl.removeAllViews();

        if (!ExerciseTasks.isXLargeScreen(getActivity())) {
            getView().findViewById(R.id.startContainer).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.answersContainer).setVisibility(View.GONE);
            getView().findViewById(R.id.controlPanel).setVisibility(View.GONE);
        }

        if (task != null) {
            setTask(task);
        } else {
            // With a null argument the existing task must already be set, because its question
            // count is read here.
            updateProgress(this.task);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host has to implement StatefulComponent.
        listener = (StatefulComponent) getActivity();
        // With one stream, at most one feedback sound plays at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        correctSoundId = soundPool.load(getActivity(), R.raw.correct, 1);
        incorrectSoundId = soundPool.load(getActivity(), R.raw.incorrect, 1);
        // The hardware volume keys then control the music stream that these sounds and the player
        // use.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start("UA-00000000-0", getActivity());
        tracker.trackPageView("/exerciseActivity");

        // ExerciseActivity's layout keeps the progress views in its window, while other hosts find
        // them in this fragment's view.
        if (getActivity() instanceof ExerciseActivity) {
            progressText = (TextView)getActivity().getWindow().findViewById(R.id.progressText);
            progressBar = (ProgressBar)getActivity().getWindow().findViewById(R.id.excerciseProgressBar);
        } else {
            progressText = (TextView)getView().findViewById(R.id.progressText);
            progressBar = (ProgressBar)getView().findViewById(R.id.excerciseProgressBar);
        }
        instrumentView = (InstrumentView)getView().findViewById(R.id.guitarView);
        answerButtonsTable = (TableLayout)getView().findViewById(R.id.answerButtonsTable);

        mediaPlayer = new MediaPlayer();
        instrumentView.loadBitmap();


        Button playNextButton = (Button)getView().findViewById(R.id.exPlayNext);
        playNextButton.setOnClickListener(new ExerciseNextListener(this));
        Button replayButton = (Button)getView().findViewById(R.id.exReplay);
        replayButton.setOnClickListener(new ExerciseReplayListener(this));

        Button startButton = (Button)getView().findViewById(R.id.startButton);
        startButton.setOnClickListener(new ExerciseStartListener(this));

        Exercise givenTask = null;

        // Fragment arguments (set by ExerciseActivityHoneycomb) take precedence, and the intent
        // extra (set by ExerciseListActivity) is the fallback.
        if (getArguments() != null) {
            givenTask = (Exercise)getArguments().getSerializable("task");
        }

        if (givenTask == null) {
            givenTask = (Exercise) getActivity().getIntent().getSerializableExtra("task");
        }

        exerciseId = getActivity().getIntent().getIntExtra("exercise", -1);

        if (givenTask != null) {
            tracker.trackEvent("exercise", "start", "task " + givenTask.getNameIndex(), exerciseId);

            exercise = null;
            Context activity = getActivity();
            // exerciseId chooses the generator and its title.
            switch (exerciseId) {
                case 0:
                    exercise = new ComparisonExercise(activity, activity.getString(R.string.exercise_comparison));
                    break;
                case 1:
                    exercise = new RecognitionExercise(activity, activity.getString(R.string.exercise_recognition));
                    break;
                case 2:
                        exercise = new ScaleRecognitionExercise(activity,
                                        activity.getString(R.string.exercise_scale_recognition));
                    break;
                case 3:
                    exercise = new ChordRecognitionExercise(activity, activity.getString(R.string.exercise_chord_recognition));
                    break;
                case 4:
                    exercise = new ChordInversionExercise(activity,
                            activity.getString(R.string.exercise_chord_inversion));
                    break;
                case 5:
                    exercise = new ChordInversionVariantExercise(activity,
                            activity.getString(R.string.exercise_chord_sequence));
                default:
                    break;
            }

            // initialize has to run before setTask, because setTask reads the generator's name.
            exercise.setExerciseId(exerciseId);

            exercise.initialize();
            setTask(givenTask);

        } else {
            // Without a task no generator is built, and the player is released.
            Log.w("ExerciseActivity", "Returning with null Task. WTF?");
            if (mediaPlayer != null)  mediaPlayer.release();
        }
        // Registers this fragment's menu so onCreateOptionsMenu is called.
        this.setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.solfegio_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.helpOption:
                exercise.showHelp();
                break;
            case R.id.tempoItem:
                TempoDialog dialog = new TempoDialog(getActivity());
                dialog.show();
                ((Button)dialog.findViewById(R.id.tempoOk))
                        .setOnClickListener(new TempoMenuOkListener(this, dialog));
                ((Button)dialog.findViewById(R.id.tempoCancel))
                        .setOnClickListener(new TempoMenuCancelListener(this, dialog));
                break;
            case R.id.menuNext:
                nextQuestion();
                break;
            case R.id.menuReplay:
                replay();
                break;
            default:
                break;
        }
        return true;
    }
    private GoogleAnalyticsTracker tracker;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the container attaches the view.
        return inflater.inflate(R.layout.solfegio_layout, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the note groups after the fragment returns to the foreground.
        instrumentView.refreshGroups();
    }

    @Override
    public void onDestroy() {
        // Frees the timer, instrument view, player, tracker and sound pool. It also releases the
        // shared SoundPlayer instances keyed by this class and by "chord".
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (instrumentView != null) {
            instrumentView.release();
            instrumentView = null;
        }
        mediaPlayer.release();
        mediaPlayer = null;
        tracker.stop();
        tracker = null;
        answerButtons = null;
        answerButtonsTable = null;
        soundPool.release();

        SoundPlayer.getInstance(this.getClass()).release(getActivity());
        SoundPlayer.getInstance("chord").release(getActivity());
    }
}
