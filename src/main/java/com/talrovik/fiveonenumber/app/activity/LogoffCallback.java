package com.talrovik.fiveonenumber.app.activity;

import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 注销小号的回调: on success the local number is dropped and the main screen opens; otherwise the
 * server's message is shown and the settings screen stays.
 */
class LogoffCallback implements AsyncCallBack {
	final SettingActivity activity;

	LogoffCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(State state, Object result) {
		if (state == State.SUCCESS) {
			activity.clearVirtualData();
			activity.goToMain();
		} else {
			Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
		}
	}
}
