package com.talrovik.fiveonenumber.xj.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device data every request carries: system version, model and device id.
 */
public class DeviceInfo {

	private static final DeviceInfo INSTANCE = new DeviceInfo();
	private Context context;

	private DeviceInfo() {
	}

	public static DeviceInfo getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	/** The device's Android id, which needs no permission. */
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
