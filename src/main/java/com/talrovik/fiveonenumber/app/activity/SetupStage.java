package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.R;

/**
 * The stages of the gesture setup: draw, confirm by drawing again, then save. The order is that of
 * the saved instance state (restored by ordinal), so it must not change.
 */
enum SetupStage {
	Introduction(R.string.lockpattern_intro_header, LeftButtonMode.Cancel,
			RightButtonMode.ContinueDisabled, true),
	HelpScreen(R.string.lockpattern_help_header, LeftButtonMode.Gone, RightButtonMode.Ok, false),
	/** Its header is a format string taking the least number of dots. */
	ChoiceTooShort(R.string.lockpattern_too_short, LeftButtonMode.Retry,
			RightButtonMode.ContinueDisabled, true),
	FirstChoiceValid(R.string.lockpattern_pattern_entered, LeftButtonMode.Retry,
			RightButtonMode.Continue, false),
	NeedToConfirm(R.string.lockpattern_need_to_confirm, LeftButtonMode.Cancel,
			RightButtonMode.ConfirmDisabled, true),
	ConfirmWrong(R.string.lockpattern_confirm_wrong, LeftButtonMode.Cancel,
			RightButtonMode.ConfirmDisabled, true),
	ChoiceConfirmed(R.string.lockpattern_confirmed, LeftButtonMode.Cancel,
			RightButtonMode.Confirm, false);

	final int headerText;
	final LeftButtonMode footerMode;
	final RightButtonMode rightMode;
	final boolean patternEnabled;

	SetupStage(int headerText, LeftButtonMode footerMode, RightButtonMode rightMode,
			boolean patternEnabled) {
		this.headerText = headerText;
		this.footerMode = footerMode;
		this.rightMode = rightMode;
		this.patternEnabled = patternEnabled;
	}
}
