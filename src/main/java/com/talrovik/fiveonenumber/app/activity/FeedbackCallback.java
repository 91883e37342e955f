/*
 * Receives the outcome of submitting feedback from FeedbackActivity; the Boolean result is not
 * read, and only the state decides.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 提交反馈的回调: the server's message is shown; a success closes the feedback screen.
 */
class FeedbackCallback implements AsyncCallBack<Boolean> {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(State state, Boolean result) {
		Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
		if (state == State.SUCCESS) {
			// On failure the screen stays open with the typed text, so the user can send it again.
			activity.finish();
		}
	}
}
