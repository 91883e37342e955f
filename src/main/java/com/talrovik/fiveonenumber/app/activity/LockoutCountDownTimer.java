package com.talrovik.fiveonenumber.app.activity;

import android.os.CountDownTimer;

/**
 * Shows the seconds left of a lockout on the unlock screen, then takes input again with the count
 * of wrong patterns reset.
 */
class LockoutCountDownTimer extends CountDownTimer {

	LockoutCountDownTimer(UnlockGesturePasswordActivity unlockActivity) {
		super(30000, 1000);
		owner = unlockActivity;
	}

	@Override
	public void onFinish() {
		owner.mLockPatternView.enableInput();
		owner.mHeadTextView.setText("请绘制解锁图案");
		owner.mFailedPatternAttemptsSinceLastTimeout = 0;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds, truncated: 29999 ms shows 29.
		owner.mHeadTextView.setText("错误次数过多，请" + millisUntilFinished / 1000 + "秒后重试");
	}

	final UnlockGesturePasswordActivity owner;
}
