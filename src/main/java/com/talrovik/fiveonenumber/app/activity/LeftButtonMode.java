package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.R;

/**
 * The left button of the gesture setup: Cancel leaves, Retry starts again, Gone hides it.
 */
enum LeftButtonMode {
	Cancel(R.string.lockpattern_btn_cancel, true),
	Retry(R.string.lockpattern_btn_retry, true),
	Gone(-1, false);

	final int buttonText;
	final boolean enabled;

	LeftButtonMode(int buttonText, boolean enabled) {
		this.buttonText = buttonText;
		this.enabled = enabled;
	}
}
