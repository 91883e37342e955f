package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.R;

/**
 * The right button of the gesture setup. The disabled forms show the text of the step that comes
 * once the pattern is drawn; a disabled button cannot reach the stage checks in onClick.
 */
enum RightButtonMode {
	Continue(R.string.lockpattern_btn_continue, true),
	ContinueDisabled(R.string.lockpattern_btn_continue, false),
	Confirm(R.string.lockpattern_btn_confirm, true),
	ConfirmDisabled(R.string.lockpattern_btn_confirm, false),
	Ok(R.string.lockpattern_btn_ok, true);

	final int buttonText;
	final boolean enabled;

	RightButtonMode(int buttonText, boolean enabled) {
		this.buttonText = buttonText;
		this.enabled = enabled;
	}
}
