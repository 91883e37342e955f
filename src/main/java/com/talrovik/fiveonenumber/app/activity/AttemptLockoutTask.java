package com.talrovik.fiveonenumber.app.activity;

/**
 * Locks the unlock screen's input after too many wrong patterns, for the countdown of
 * LockoutCountDownTimer.
 */
class AttemptLockoutTask implements Runnable {

	final UnlockGesturePasswordActivity activity;

	AttemptLockoutTask(UnlockGesturePasswordActivity unlockActivity) {
		activity = unlockActivity;
	}

	@Override
	public void run() {
		activity.mLockPatternView.clearPattern();
		activity.mLockPatternView.disableInput();
		activity.mCountdownTimer = new LockoutCountDownTimer(activity).start();
	}
}
