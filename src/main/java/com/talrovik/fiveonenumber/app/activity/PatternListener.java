package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.widget.LockPatternView;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the gesture setup on when a pattern is drawn: a first pattern of at least 4 dots is kept,
 * and the second one must equal it.
 */
class PatternListener implements LockPatternView.OnPatternListener {

	final CreateGesturePasswordActivity activity;

	PatternListener(CreateGesturePasswordActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onPatternStart() {
		// A new stroke must not be cleared by the delayed clear of the last one.
		activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if (activity.uiStage == SetupStage.NeedToConfirm
				|| activity.uiStage == SetupStage.ConfirmWrong) {
			activity.setUiStage(pattern.equals(activity.chosenPattern) ? SetupStage.ChoiceConfirmed
					: SetupStage.ConfirmWrong);
		} else if (activity.uiStage == SetupStage.Introduction
				|| activity.uiStage == SetupStage.ChoiceTooShort) {
			if (pattern.size() < 4) {
				activity.setUiStage(SetupStage.ChoiceTooShort);
			} else {
				activity.chosenPattern = new ArrayList<Cell>(pattern);
				activity.setUiStage(SetupStage.FirstChoiceValid);
			}
		}
	}
}
