package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

/**
 * A forgotten pattern is given up: the lock goes off, the user's data is cleared and the login
 * opens.
 */
class ForgetPasswordClickListener implements View.OnClickListener {

	final UnlockGesturePasswordActivity activity;

	ForgetPasswordClickListener(UnlockGesturePasswordActivity unlockActivity) {
		activity = unlockActivity;
	}

	@Override
	public void onClick(View view) {
		activity.setConfigRelogin();
		activity.goLogin();
	}
}
