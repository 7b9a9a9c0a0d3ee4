/*
 * Opens the companion metronome app from the main menu, or its store page when no matching
 * activity is installed. After the menu sound, it asks the package manager for ACTION_VIEW
 * activities in the metronome package and launches the first one explicitly in a new task.
 */
package ru.minonix.pearfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.List;

final class MetronomeLaunchListener implements OnClickListener {

	private MainScreen screen;

	MetronomeLaunchListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final View v) {
		screen.playSound(screen.menuSelectSoundId);
		final Intent metronomeIntent = new Intent(Intent.ACTION_VIEW);
		metronomeIntent.setPackage("ru.minonix.metronome");
		final List<ResolveInfo> resList = screen.getPackageManager().queryIntentActivities(metronomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resList != null && resList.size() > 0) {
			final ResolveInfo info = resList.get(0);
			metronomeIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			metronomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			screen.startActivity(metronomeIntent);
		} else {
			// Metronome not installed: open its market page
			final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			// This view intent has no fixed package, so any app handling market URIs may open it;
			// with none, startActivity throws and only a log line results.
			viewIntent.setData(Uri.parse("market://details?id=ru.minonix.metronome&referrer=utm_source%3Dperfect_ear%26utm_medium%3Dmenu_button%26utm_content%3Dfree%26utm_campaign%3Dperfect_ear_cross"));
			try {
				screen.startActivity(viewIntent);
			} catch (final ActivityNotFoundException e) {
				Log.i("MainScreen", "No market app. Metronome page not opened.");
			}
		}
	}

}
