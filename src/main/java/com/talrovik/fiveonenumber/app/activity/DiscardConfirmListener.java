/*
 * Confirm button of the discard dialog on AddContactToBlacklistActivity. finish runs without
 * setResult, so a caller waiting for a result receives RESULT_CANCELED.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * 放弃编辑: closes the add-to-blacklist screen without a result.
 */
class DiscardConfirmListener implements ViewClickCallback {
	final AddContactToBlacklistActivity activity;

	DiscardConfirmListener(AddContactToBlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onclick(View view) {
		activity.finish();
	}
}
