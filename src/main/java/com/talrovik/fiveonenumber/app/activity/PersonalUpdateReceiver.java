/*
 * Refreshes the personal screen from broadcasts. "update_virtual_state" reloads the virtual phone
 * from the session and redraws the view. "update_push_message" checks push messages and requests
 * the virtual state again. Any other action is ignored.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrovik.fiveonenumber.xj.service.SessionManager;

/**
 * 刷新界面的广播接收
 */
class PersonalUpdateReceiver extends BroadcastReceiver {
	final Personal personal;

	PersonalUpdateReceiver(Personal personal) {
		this.personal = personal;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("update_virtual_state")) {
			personal.mVirtualPhone = SessionManager.getVirtualPhone(personal.getActivity());
			personal.refreshView();
		} else if (intent.getAction().equals("update_push_message")) {
			// 显示推送消息
			personal.checkPushMessage();
			personal.getVirtualState();
			return;
		} else {
			return;
		}
	}

}
