/*
 * Replaces the current detail screen with a fresh one: the content is stored on the activity,
 * passed as the "msgContent" extra, and the old activity is finished after the new one starts.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;

/**
 * 查看短信详情后的跳转逻辑
 */
class MessageContentRedirect implements MessageContentListener {
	final MessageDetailActivity activity;

	MessageContentRedirect(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMsgContent(String msg) {
		activity.msgContent = msg;
		Intent intent = new Intent(activity, MessageDetailActivity.class);
		intent.putExtra("msgContent", msg);
		activity.startActivity(intent);
		activity.finish();
	}

}
