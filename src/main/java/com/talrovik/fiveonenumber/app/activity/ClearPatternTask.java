package com.talrovik.fiveonenumber.app.activity;

/**
 * Clears the drawn pattern of the unlock screen (posted with a delay after a wrong one).
 */
class ClearPatternTask implements Runnable {

	final UnlockGesturePasswordActivity activity;

	ClearPatternTask(UnlockGesturePasswordActivity unlockActivity) {
		activity = unlockActivity;
	}

	@Override
	public void run() {
		activity.mLockPatternView.clearPattern();
	}
}
