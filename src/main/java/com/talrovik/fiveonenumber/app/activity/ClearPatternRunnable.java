package com.talrovik.fiveonenumber.app.activity;

/**
 * Clears the drawn pattern of the gesture setup (posted with a delay after a wrong one).
 */
class ClearPatternRunnable implements Runnable {

	final CreateGesturePasswordActivity activity;

	ClearPatternRunnable(CreateGesturePasswordActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}
}
