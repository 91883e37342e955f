/*
 * Broadcast receiver held by GraphiclockSettingActivity, so another screen can close these
 * settings by sending the "finish_this" action.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the gesture lock settings on "finish_this".
 */
class GraphicReceiver extends BroadcastReceiver {

	final GraphiclockSettingActivity activity;

	GraphicReceiver(GraphiclockSettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Comparing from the constant's side also copes with an intent that has no action.
		if ("finish_this".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
