package ru.minonix.pearfree;

import android.content.Intent;
import android.net.Uri;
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
        fragment.startActivity(intent);
    }

}
