/*
 * Shows the result of a finished exercise. It reads the exercise, the number of correct answers
 * and the exercise id from the host activity's intent or from fragment arguments. It starts a
 * LoadExerciseTask for the exercise and shows a percentage coloured by band, with feedback text
 * and correct, incorrect and total counts. The menu, retry and next buttons are wired to listener
 * classes that receive this fragment. The next listener also receives the started task.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import ru.minonix.pearfree.core.util.ExerciseTasks;
import ru.minonix.pearlib.exercise.Exercise;

/**
 * Результаты выполнения задания
 *
 */
public class ExerciseStatisticsDialog extends DialogFragment {
    /**
     * Set in onActivityCreated by casting the activity, so any host activity must implement
     * ExerciseListener or a ClassCastException is thrown.
     */
    ExerciseListener host;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        host = (ExerciseListener) getActivity();

        getDialog().setTitle("Statistics");

        // Create the AdView and load a request.
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.ad);
        // The banner is built in code and added to the R.id.ad container from the inflated layout.
        // That is why this runs in onActivityCreated, after onCreateView has returned the view.
        AdView adView = new AdView(getActivity(), AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(adView, params);

        // Достаем из интента информацию - какое задание выполнялось и сколько баллов набрано
        Intent intent = getActivity().getIntent();
        // The defaults are 0 correct answers and exercise id -1 when the extras are absent. A
        // missing "task" leaves exercise null.
        Exercise exercise = (Exercise) intent.getSerializableExtra("task");
        int correct = intent.getIntExtra("complete", 0);
        int exerciseId = intent.getIntExtra("exerciseId", -1);

        // Fragment arguments, when present, replace all three intent values at once. The bundle
        // must therefore carry "task" as well, or exercise becomes null and getOrdinal() below throws.
        Bundle bundle = getArguments();
        if (bundle != null) {
            exercise = (Exercise) bundle.getSerializable("task");
            correct = bundle.getInt("complete", 0);
            exerciseId = bundle.getInt("exerciseId", -1);
        }

        // The task receives the exercise ordinal and the id. The same instance is handed to the
        // next-button listener below.
        LoadExerciseTask loadExerciseTask = new LoadExerciseTask(this);
        loadExerciseTask.execute(exercise.getOrdinal(), exerciseId);

        TextView resultLabel = (TextView) getView().findViewById(R.id.resultLabel);
        TextView resultDescription = (TextView) getView().findViewById(R.id.resultDescription);


        String[] feedbackTexts = getResources().getStringArray(R.array.result_text);

        // Вычислить сколько баллов набрано в процентах и сформировать текст
        int completePercent = (int) (100 * ((double) correct / exercise.getQuestionCount()));
        resultLabel.setText(completePercent + "%");

        // Below 50 is red and disables the next button. 50 through 70 inclusive is yellow. Above
        // 70 is green. R.array.result_text needs at least three entries.
        if (completePercent < 50) {
            resultLabel.setTextColor(Color.RED);
            getView().findViewById(R.id.nextButton).setEnabled(false);
            resultDescription.setText(feedbackTexts[0]);
        } else if (completePercent <= 70) {
            resultLabel.setTextColor(Color.YELLOW);
            resultDescription.setText(feedbackTexts[1]);
        } else {
            resultLabel.setTextColor(Color.GREEN);
            resultDescription.setText(feedbackTexts[2]);
        }

        TextView correctValue = (TextView) getView().findViewById(R.id.correctValue);
        TextView incorrectValue = (TextView) getView().findViewById(R.id.incorrectValue);
        TextView totalValue = (TextView) getView().findViewById(R.id.totalValue);

        correctValue.setText(correct + "");
        // Every question not answered correctly counts as incorrect, so this is the total minus
        // the correct count.
        incorrectValue.setText((exercise.getQuestionCount() - correct) + "");
        totalValue.setText(exercise.getQuestionCount() + "");

        // Close
        Button menuButton = (Button) getView().findViewById(R.id.menuButton);
        // On extra-large screens the menu button is removed from the layout instead of getting a
        // close listener.
        if (!ExerciseTasks.isXLargeScreen(getActivity())) {
            menuButton.setOnClickListener(new StatisticsCloseListener(this));
        } else {
            menuButton.setVisibility(View.GONE);
        }

        // Повторить
        Button retryButton = (Button) getView().findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new StatisticsActionListener(this));

        // Дальше
        Button nextButton = (Button) getView().findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new StatisticsNextListener(this, loadExerciseTask));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The container is only used for layout parameters; attachToRoot is false because the
        // fragment attaches the view itself.
        return inflater.inflate(R.layout.exercise_stat_layout, container, false);
    }
}
