package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrovik.fiveonenumber.xj.service.SessionManager;

/**
 * 刷新界面的广播接收
 */
class PersonalUpdateReceiver extends BroadcastReceiver {
	final Personal activity;

	PersonalUpdateReceiver(Personal activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("update_virtual_state")) {
			// The phone is reloaded from the session before refreshView so the view shows the
			// stored state.
			activity.mVirtualPhone = SessionManager.getVirtualPhone(activity.getActivity());
			activity.refreshView();
		} else if (intent.getAction().equals("update_push_message")) {
			// 显示推送消息
			activity.checkPushMessage();
			// A push message also re-queries the virtual state. Actions other than these two are
			// ignored.
			activity.getVirtualState();
			return;
		} else {
			return;
		}
	}

}
