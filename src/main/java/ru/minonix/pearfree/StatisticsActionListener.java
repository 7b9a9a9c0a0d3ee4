package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Retry button of the statistics dialog; the host starts the task again.
 */
final class StatisticsActionListener implements OnClickListener {

    private ExerciseStatisticsDialog dialog;

    StatisticsActionListener(final ExerciseStatisticsDialog exerciseStatisticsDialog) {
        this.dialog = exerciseStatisticsDialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.host.onFinished();
    }

}
