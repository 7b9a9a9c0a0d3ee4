/*
 * Starts a view intent for a market: details page from the exercise list fragment; when no
 * installed app handles that scheme, the click only logs and nothing opens.
 */
package ru.minonix.pearfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the store listing of the full version from the upgrade dialog.
 */
final class GetFullVersionClickListener implements OnClickListener {

    private ExerciseListFragment fragment;

    GetFullVersionClickListener(final ExerciseListFragment exerciseListFragment) {
        this.fragment = exerciseListFragment;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=ru.minonix.pear"));
        try {
            fragment.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Log.i("ExerciseListFragment", "No market app. Full version page not opened.");
        }
    }

}
