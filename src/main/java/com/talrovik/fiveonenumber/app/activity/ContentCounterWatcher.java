/*
 * Updates the activity's character counter after each edit of the message content, making it
 * visible only once the text reaches 50 characters.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 消息内容变化事件监听器
 */
class ContentCounterWatcher implements TextWatcher {

	final MessageDetailActivity activity;

	ContentCounterWatcher(MessageDetailActivity activity) {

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
		// 内容变化监听事件
		int size = s.length();
		if (size < 50) {
			activity.tvCount.setVisibility(View.INVISIBLE);
		} else {
			activity.tvCount.setVisibility(View.VISIBLE);
		}
		// The remaining count is 60 minus the length, so 55 characters shows 5; the text is
		// updated even while the counter is hidden.
		activity.tvCount.setText("还可输入" + (60 - size) + "个字");
	}
}
