package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;

import com.talrovik.fiveonenumber.xj.util.LockPatternUtils;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView.Cell;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView.DisplayMode;

import java.util.List;

/**
 * Checks the pattern drawn on the unlock screen. The right one opens the app, or the setup of a
 * new pattern when the lock is being changed. Each wrong one of at least 4 dots counts; after 5 the
 * input is locked for a while (AttemptLockoutTask).
 */
class UnlockPatternListener implements LockPatternView.OnPatternListener {

	static final int MAX_FAILED_ATTEMPTS = 5;

	final UnlockGesturePasswordActivity activity;

	UnlockPatternListener(UnlockGesturePasswordActivity unlockActivity) {
		activity = unlockActivity;
	}

	@Override
	public void onPatternStart() {
		activity.mHandler.removeCallbacks(activity.mClearPatternRunnable);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if (LockPatternUtils.getInstance(activity).checkPattern(pattern)) {
			activity.mLockPatternView.setDisplayMode(DisplayMode.Correct);
			if ("UPDATE_LOCK".equals(activity.lockType)) {
				activity.startActivity(new Intent(activity, CreateGesturePasswordActivity.class));
				activity.finish();
			} else {
				activity.checkAppState();
			}
			return;
		}
		activity.mLockPatternView.setDisplayMode(DisplayMode.Wrong);
		if (pattern.size() < 4) {
			activity.showToast("至少连接4个点，请重试");
		} else {
			activity.mFailedPatternAttemptsSinceLastTimeout++;
			int left = MAX_FAILED_ATTEMPTS - activity.mFailedPatternAttemptsSinceLastTimeout;
			activity.mHeadTextView.setText(left > 0 ? "密码错误，还可以再输入" + left + "次" : "密码错误");
			if (left <= 0) {
				activity.mHandler.postDelayed(activity.attemptLockout, 2000);
			}
		}
		activity.mHandler.postDelayed(activity.mClearPatternRunnable, 2000);
	}
}
