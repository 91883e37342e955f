/*
 * Listens for the "upate_msg_data" broadcast, which is sent after records are deleted, and makes
 * the detail activity refresh its view; any other action is ignored.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新界面的广播接收
 */
class MessageUpdateReceiver extends BroadcastReceiver {
	final MessageDetailActivity activity;

	MessageUpdateReceiver(MessageDetailActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("upate_msg_data")) {
			activity.updateView();
		}
	}
}
