package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * Confirms leaving. From the feedback screen it drops the edit and closes; from the settings
 * screen it signs out (session cleared, relogin flags set) and goes back to the main screen.
 */
class ExitConfirmListener implements ViewClickCallback {
	final FeedbackActivity feedback;
	final SettingActivity setting;

	ExitConfirmListener(FeedbackActivity activity) {
		this.feedback = activity;
		this.setting = null;
	}

	ExitConfirmListener(SettingActivity activity) {
		this.feedback = null;
		this.setting = activity;
	}

	@Override
	public void onclick(View view) {
		if (setting == null) {
			feedback.finish();
			return;
		}
		SessionManager.clearUserData();
		setting.setConfigRelogin();
		setting.goToMain();
	}
}
