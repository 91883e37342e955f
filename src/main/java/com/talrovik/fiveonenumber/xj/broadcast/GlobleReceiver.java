/*
 * On any broadcast it receives, checks the running services and starts AppDeamonService when no
 * match is found, so that any registered broadcast can bring the service back.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrovik.fiveonenumber.xj.service.AppDeamonService;

public class GlobleReceiver extends BroadcastReceiver {

	/**
	 * Starts AppDeamonService unless some running service's class name contains
	 * "xj.service.AppDeamonService".
	 */
	void ensureServiceRunning(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Service.ACTIVITY_SERVICE);
		boolean hasRunning = false;
		// Integer.MAX_VALUE asks for every running service. The loop keeps scanning after a match,
		// but that changes only the time taken, not the result.
		for (RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			String className = info.service.getClassName();
			if (className.contains("xj.service.AppDeamonService")) {
				hasRunning = true;
			}
		}
		if (hasRunning == false) {
			Intent intent = new Intent(context, AppDeamonService.class);
			context.startService(intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ensureServiceRunning(context);
	}

}
