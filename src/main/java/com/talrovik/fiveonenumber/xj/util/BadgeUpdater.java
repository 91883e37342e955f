/*
 * Builds and broadcasts the badge-count intent for the app's launcher activity.
 */
package com.talrovik.fiveonenumber.xj.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the number on the app's launcher icon through the launchers' badge broadcast.
 */
public class BadgeUpdater {

	private final Context context;

	public BadgeUpdater(Context context) {
		this.context = context;
	}

	public void setBadgeCount(int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent, for example a package with no launcher activity, the class-name
		// extra is sent as null instead of failing.
		ComponentName launcher = launch == null ? null : launch.getComponent();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		// Negative counts are clamped, so -3 is sent as 0.
		intent.putExtra("badge_count", Math.max(count, 0));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcher == null ? null : launcher.getClassName());
		context.sendBroadcast(intent);
	}
}
