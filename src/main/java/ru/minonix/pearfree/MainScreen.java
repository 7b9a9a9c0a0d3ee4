/*
 * The main menu activity. onCreate loads the two menu sounds, starts the analytics tracker and
 * installs ExceptionReportingHandler in place of the default uncaught exception handler, keeping
 * the old one. It may then show a rate-the-app dialog, goes full screen and wires each menu button
 * to its own listener class. The button listeners reach back into this activity for playSound, the
 * sound ids and the tracker, so these fields must be set before any click. onDestroy flushes and
 * stops the tracker, releases the sounds and restores the previous handler.
 */
package ru.minonix.pearfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import ru.minonix.pearfree.core.util.ExerciseTasks;

public class MainScreen extends Activity {

    /**
     * Created in onCreate and released in onDestroy, so playSound works only between the two.
     */
    private SoundPool soundPool;
    /**
     * Both ids are returned by SoundPool.load and are only meaningful for this soundPool.
     */
    int menuSelectSoundId;
    int menuSwitchSoundId;

    /** Трекер аналитики */
    GoogleAnalyticsTracker tracker;
    /** Предыдущий обработчик непойманных исключений */
    Thread.UncaughtExceptionHandler previousExceptionHandler;

    /**
     * Offers to rate the app only if some installed activity can open the market URI. Otherwise it
     * just logs, so devices without a market app never see the dialog.
     */
    private void showRateDialog() {
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("market://details?id=ru.minonix.pearfree"));

        if (getPackageManager().queryIntentActivities(rateIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.rate_please))
                   .setCancelable(true);

            builder.setNegativeButton(getString(R.string.will_not_rate), new RateLaterListener(this));

            builder.setPositiveButton(getString(R.string.will_rate), new RateNowListener(this, rateIntent));

            AlertDialog alertDialog = builder.create();

            alertDialog.show();
        } else {
            Log.i("MainScreen", "No market app. Skipping rate dialog.");
        }
    }

    /**
     * Opens the task list of the given exercise: beside the exercise on extra-large screens,
     * alone otherwise.
     */
    final void openExercise(int exercise) {
        playSound(menuSelectSoundId);
        Intent intent;
        if (ExerciseTasks.isXLargeScreen(this)) {
            intent = new Intent(this, ExerciseActivityHoneycomb.class);
        } else {
            intent = new Intent(this, ExerciseListActivity.class);
        }
        intent.putExtra("exercise", exercise);
        startActivity(intent);
    }

    /**
     * Plays at 0.3 volume on both channels with priority 1, no loop and normal rate. The pool
     * allows a single stream, so a new sound can stop one still playing.
     */
    final void playSound(int soundId) {
        this.soundPool.play(soundId, 0.3f, 0.3f, 1, 0, 1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // SoundPool.load returns at once while decoding goes on in the background. A play issued
        // before loading finishes may be silent.
        menuSelectSoundId = soundPool.load(this, R.raw.menu_select, 1);
        menuSwitchSoundId = soundPool.load(this, R.raw.menu_switch, 1);

        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start("UA-00000000-0", this);

        // The old handler is saved before the new one is installed. ExceptionReportingHandler
        // forwards to it, and onDestroy puts it back.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReportingHandler(this));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Once "rated" is true, the counter and the dialog are skipped entirely.
        if (!preferences.getBoolean("rated", false)) {
            // savedInstanceState is non-null when the activity is recreated, for example on
            // rotation, so only fresh starts advance the counter.
            if (savedInstanceState == null) {
                // The stored count is incremented and written before the comparison, and the first
                // two branches write it again. Starting from 0, the first launch stores 2 and the
                // second stores 4. The third launch reads 4, which becomes 5, so it stores 6 and
                // shows the dialog. From then on, each launch stores one more and falls into the
                // random branch.
                int dialogCounter = preferences.getInt("rateDialogCounter", 0);
                preferences.edit().putInt("rateDialogCounter", ++dialogCounter).commit();

                if (dialogCounter < 5) {
                    preferences.edit().putInt("rateDialogCounter", ++dialogCounter).commit();
                } else if (dialogCounter == 5) {
                    preferences.edit().putInt("rateDialogCounter", ++dialogCounter).commit();
                    showRateDialog();
                } else {
                    // Math.random gives 0 to 0.99…, so seed is 0 to 99. Only 91 to 99 show the
                    // dialog, 9 chances in 100.
                    int seed = (int) (100 * Math.random());
                    Log.d("MainScreen", "Seed: " + seed);
                    if (seed > 90) {
                        showRateDialog();
                    }
                }
            }
        }


        // Window features must be requested before setContentView, so these two calls stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main_dash);

        new DatabaseInitTask(this).execute();

        MenuFocusListener menuFocusListener = new MenuFocusListener(this);

        Button intervalComparisonButton = (Button) findViewById(R.id.intervalComparisonButton);
        intervalComparisonButton.setOnClickListener(new IntervalComparisonClickListener(this));
        intervalComparisonButton.setOnFocusChangeListener(menuFocusListener);

        Button intervalRecognitionButton = (Button) findViewById(R.id.intervalRecognitionButton);
        intervalRecognitionButton.setOnClickListener(new IntervalRecognitionClickListener(this));
        intervalRecognitionButton.setOnFocusChangeListener(menuFocusListener);

        Button scaleRecognitionButton = (Button) findViewById(R.id.scaleRecognitionButton);
        scaleRecognitionButton.setOnClickListener(new ScaleRecognitionClickListener(this));
        scaleRecognitionButton.setOnFocusChangeListener(menuFocusListener);

        Button chordRecognitionButton = (Button) findViewById(R.id.chordRecognitionButton);
        chordRecognitionButton.setOnClickListener(new ChordIdentificationClickListener(this));
        chordRecognitionButton.setOnFocusChangeListener(menuFocusListener);

        Button chordInversionButton = (Button) findViewById(R.id.chordInversionButton);
        chordInversionButton.setOnClickListener(new ChordInversionClickListener(this));
        chordInversionButton.setOnFocusChangeListener(menuFocusListener);

        Button singingButton = (Button) findViewById(R.id.intervalSingingButton);
        singingButton.setOnClickListener(new SingingTeaserClickListener(this));
        singingButton.setOnFocusChangeListener(menuFocusListener);

        Button chordSequenceRecognitionButton = (Button) findViewById(R.id.chordSequenceButton);
        chordSequenceRecognitionButton.setOnClickListener(new ChordSequenceClickListener(this));
        chordSequenceRecognitionButton.setOnFocusChangeListener(menuFocusListener);

        Button absTrainer = (Button) findViewById(R.id.absTrainer);
        absTrainer.setOnClickListener(new PitchTrainerClickListener(this));
        absTrainer.setOnFocusChangeListener(menuFocusListener);

        Button perfectScales = (Button) findViewById(R.id.perfectScales);
        // findViewById returns null when the inflated layout has no such id, so this button is
        // optional. The buttons without a check must exist in every main_dash layout.
        if (perfectScales != null) {
            perfectScales.setOnClickListener(new MetronomeLaunchListener(this));
            perfectScales.setOnFocusChangeListener(menuFocusListener);
        }

        Button settingsButton = (Button) findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        settingsButton.setOnFocusChangeListener(menuFocusListener);

        Button aboutButton = (Button) findViewById(R.id.aboutButton);
        aboutButton.setOnClickListener(new AboutClickListener(this));
        aboutButton.setOnFocusChangeListener(menuFocusListener);

        // The share buttons get no focus listener, so moving onto them plays no switch sound.
        Button twitterButton = (Button) findViewById(R.id.twitterButton);
        twitterButton.setOnClickListener(new TwitterShareListener(this));

        Button facebookButton = (Button) findViewById(R.id.facebookButton);
        facebookButton.setOnClickListener(new FacebookClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hits queued by the tracker are sent before it stops.
        tracker.dispatch();
        tracker.stop();
        soundPool.release();

        // Putting back the handler saved in onCreate also drops the static reference to this
        // activity held through ExceptionReportingHandler.
        Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
    }
}
