/*
 * Calls BindPhoneNumberActivity.checkNetworkState for every broadcast it receives. Unlike
 * NetworkReceiver it does not test the action, so the filter it is registered with decides which
 * broadcasts count.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 绑定界面的网络变化广播: shows or hides the "no network" banner.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final BindPhoneNumberActivity activity;

	NetworkChangeReceiver(BindPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.checkNetworkState();
	}
}
