/*
 * Confirm button of the log-off or unbind dialog; a click calls SettingActivity.Logoff with no
 * further checks.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

//注销或解绑小号 点击确定
class UnbindConfirmListener implements ViewClickCallback {
	final SettingActivity activity;

	UnbindConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onclick(View view) {
		activity.Logoff();
	}
}
