/*
 * Looks for an activity in the Facebook app that accepts a plain-text send when clicked. If one
 * resolves, the first match gets the app name as subject and a fixed link as text; otherwise a
 * view intent opens the site's share page in whatever handles it. Each path logs a sharing event
 * through the screen's tracker before starting its activity.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.List;

/**
 * Shares the app through the Facebook app if installed, otherwise through the web site.
 */
final class FacebookClickListener implements OnClickListener {

	private MainScreen screen;

	FacebookClickListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final View v) {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.setPackage("com.facebook.katana");
		// setPackage limits the query to that one package, so a null or empty result means no
		// activity there can take a text share.
		final List<ResolveInfo> resList = screen.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resList != null && resList.size() > 0) {
			final ResolveInfo info = resList.get(0);
			shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, screen.getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, "http://goo.gl/9vM9T");
			screen.tracker.trackEvent("sharing", "facebook", "app", 0);
			screen.startActivity(shareIntent);
		} else {
			// No Facebook app installed: share through the web site
			final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setData(Uri.parse("http://www.facebook.com/sharer.php?u=http://goo.gl/9vM9T"));
			screen.tracker.trackEvent("sharing", "facebook", "web", 0);
			screen.startActivity(viewIntent);
		}
	}

}
