/*
 * Handles a tap on one answer button of an exercise question. It scores the answer on the
 * fragment, plays the matching sound and refreshes progress. It may then schedule an automatic
 * move to the next question through the fragment's shared timer, using a TickTask that gets a
 * Handler built on AutoNextHandler, whose callback calls nextQuestion. Finally it reveals every
 * button's label and correctness colour.
 */
package ru.minonix.pearfree;

import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.util.Timer;

import ru.minonix.pearlib.exercise.ExerciseAnswer;

final class AnswerClickListener implements OnClickListener {

    final ExerciseFragment fragment;
    /**
     * True until the first accepted tap; later taps do nothing while it stays false, so one
     * question cannot be scored twice.
     */
    boolean enabled;
    private Handler handler;

    AnswerClickListener(final ExerciseFragment exerciseFragment) {
        this.fragment = exerciseFragment;
        enabled = true;
    }

    @Override
    public void onClick(final View v) {
        if (enabled) {
            enabled = false;
            final ExerciseAnswer answer = (ExerciseAnswer) v.getTag();
            Log.d("ExerciseActivity", "Clicked answer " + answer.text);
            final boolean correct = answer.correct;
            // Once answered, a long click on an answer logs it.
            fragment.answerLongClickListener.logEnabled = true;
            Log.d("ExerciseActivity", "Correct: " + correct);
            fragment.answeredCount++;
            if (correct) {
                fragment.correctCount++;
            }
            if (correct) {
                ExerciseFragment.playSound(fragment, fragment.correctSoundId);
            } else {
                ExerciseFragment.playSound(fragment, fragment.incorrectSoundId);
            }
            fragment.updateProgress(fragment.task);
            // Auto-next needs a correct answer, a question still left and the autoNext preference
            // (default false); e.g. with 10 questions, the 9th correct answer schedules it, the
            // 10th does not, since answeredCount then equals 10.
            if (fragment.answeredCount != fragment.task.getQuestionCount() && correct && PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("autoNext", false)) {
                handler = new Handler(new AutoNextHandler(this));
                if (fragment.timer != null) {
                    fragment.timer.purge();
                } else {
                    fragment.timer = new Timer();
                }
                fragment.timerTask = new TickTask(fragment, handler);
                fragment.timer.schedule(fragment.timerTask, 1000);
            }
            for (final Button b : fragment.answerButtons) {
                final ExerciseAnswer a = (ExerciseAnswer) b.getTag();
                if (a.label != null) {
                    b.setText(a.label);
                }
                if (a.correct) {
                    b.setTextColor(Color.GREEN);
                } else {
                    b.setTextColor(Color.RED);
                }
            }
        }
    }

}
