package com.talrovik.fiveonenumber.app.activity;

import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 设置消息提醒的回调: a saved change moves the switch to the requested state; a failed one keeps
 * the switch as it was.
 */
class SmsNoticeCallback implements AsyncCallBack {
	final SettingActivity activity;
	final boolean isopen;

	SmsNoticeCallback(SettingActivity activity, boolean isopen) {
		this.activity = activity;
		this.isopen = isopen;
	}

	@Override
	public void callback(State state, Object result) {
		if (state == State.SUCCESS) {
			int drawable = isopen ? R.drawable.ic_settings_msg_notice_opened
					: R.drawable.ic_settings_msg_notice_closed;
			// Background and tag change together; SettingNoticeSwitchClickListener reads the tag.
			activity.ivNoticeSwitch.setBackgroundResource(drawable);
			activity.ivNoticeSwitch.setTag(Integer.valueOf(drawable));
		} else {
			Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
		}
	}
}
