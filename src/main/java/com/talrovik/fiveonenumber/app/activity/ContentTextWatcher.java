package com.talrovik.fiveonenumber.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 反馈内容变化事件监听器: runs the typed text through stringFilter and writes back what is left.
 */
class ContentTextWatcher implements TextWatcher {

	final FeedbackActivity activity;

	ContentTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String filtered = activity.stringFilter(s.toString());
		// Text that is already clean is left alone, which also ends the change that setText
		// causes.
		if (!filtered.equals(s.toString())) {
			activity.metFeedbackContent.setText(filtered);
			activity.metFeedbackContent.setSelection(filtered.length());
		}
	}
}
