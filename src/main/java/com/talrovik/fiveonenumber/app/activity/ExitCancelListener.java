package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

/**
 * Cancel on the feedback screen's leave dialog: the edit stays, so nothing happens.
 */
class ExitCancelListener implements ItemClickCallback {
	final FeedbackActivity activity;

	ExitCancelListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onclick(View view) {
	}
}
