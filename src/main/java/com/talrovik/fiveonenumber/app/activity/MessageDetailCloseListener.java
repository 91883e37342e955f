/*
 * Closes the message detail screen on click, first clearing the activity's held bundle when one
 * exists so none of its entries remain.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * 消息详情界面关闭按钮的操作事件
 */
class MessageDetailCloseListener implements ViewClickCallback {
	final MessageDetailActivity activity;

	MessageDetailCloseListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onclick(View view) {
		if (activity.mBundle != null) {
			activity.mBundle.clear();
		}
		activity.finish();
	}

}
