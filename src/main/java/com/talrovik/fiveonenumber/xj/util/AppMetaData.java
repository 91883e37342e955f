package com.talrovik.fiveonenumber.xj.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package data: its version name and the meta-data of its manifest.
 */
public class AppMetaData {

	private static final AppMetaData INSTANCE = new AppMetaData();
	private Context context;

	private AppMetaData() {
	}

	public static AppMetaData getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Null when the package cannot be read. */
	public String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** A value of the application's manifest meta-data, null when it is not there. */
	public Object getMetaData(String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
