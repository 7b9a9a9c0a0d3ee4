/*
 * Forwards a click to the statistics dialog's host as onRefresh; the dialog itself is not
 * dismissed here.
 */
package ru.minonix.pearfree;

import android.view.View;
import android.view.View.OnClickListener;

final class StatisticsCloseListener implements OnClickListener {

    private ExerciseStatisticsDialog dialog;

    StatisticsCloseListener(final ExerciseStatisticsDialog exerciseStatisticsDialog) {
        this.dialog = exerciseStatisticsDialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.host.onRefresh();
    }

}
