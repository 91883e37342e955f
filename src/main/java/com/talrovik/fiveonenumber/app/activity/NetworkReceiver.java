/*
 * Calls LoginActivity.checkNetworkState when a connectivity change broadcast arrives.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 登录界面的网络变化广播: shows or hides the "no network" banner.
 */
class NetworkReceiver extends BroadcastReceiver {
	final LoginActivity activity;

	NetworkReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions that reach this receiver are ignored, and none of the intent's extras are
		// read.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			activity.checkNetworkState();
		}
	}
}
