package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Finish button of the statistics dialog; the host ends the session.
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
