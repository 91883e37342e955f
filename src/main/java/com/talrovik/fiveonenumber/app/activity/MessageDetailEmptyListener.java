/*
 * Item-click handler for the message detail screen that does nothing when invoked. It serves where
 * a callback is required but no action is wanted.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

/**
 * 消息详情界面的空操作事件
 */
class MessageDetailEmptyListener implements ItemClickCallback {
	final MessageDetailActivity activity;

	MessageDetailEmptyListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onclick(View view) {
	}

}
