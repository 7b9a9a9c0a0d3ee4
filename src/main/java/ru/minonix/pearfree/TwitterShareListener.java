/*
 * Shares a short text about the app, built from the twitter_text string plus a fixed short link.
 * It first looks for an ACTION_SEND text/plain activity in the Twitter app package. If one is
 * found, it sends the app name as subject and the text explicitly to it; otherwise it opens a web
 * share page. Each path logs its own sharing event, "app" or "web", before starting.
 */
package ru.minonix.pearfree;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.List;

final class TwitterShareListener implements OnClickListener {

	private MainScreen screen;

	TwitterShareListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final View v) {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.setPackage("com.twitter.android");
		final List<ResolveInfo> resList = screen.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resList != null && resList.size() > 0) {
			final ResolveInfo info = resList.get(0);
			shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, screen.getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, screen.getString(R.string.twitter_text) + ": http://goo.gl/9vM9T");
			screen.tracker.trackEvent("sharing", "twitter", "app", 0);
			screen.startActivity(shareIntent);
		} else {
			// No Twitter app installed: share through the web site
			final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setData(Uri.parse(String.format("http://twitter.com/home?status=%s", screen.getString(R.string.twitter_text) + ": http://goo.gl/9vM9T")));
			screen.tracker.trackEvent("sharing", "twitter", "web", 0);
			screen.startActivity(viewIntent);
		}
	}

}
