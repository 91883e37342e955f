package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.net.UpdateCallback;

/**
 * 检查更新的结果. UpdateResultHandler passes true whenever the version record arrived (it then
 * shows the new-version dialog itself when there is one), false when the check failed.
 */
class VersionCheckCallback implements UpdateCallback {
	final SettingActivity activity;

	VersionCheckCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success) {
		activity.tvUpdate.setText(success ? "检查完成" : "检查失败，请稍后再试");
	}
}
