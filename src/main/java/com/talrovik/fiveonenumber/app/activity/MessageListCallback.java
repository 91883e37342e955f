/*
 * Hands a loaded message list to the detail activity's loadData without checking the state. On
 * failure, loadData receives whatever list the loader supplied.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;

import java.util.List;

/**
 * 获取短信记录后的回调
 */
class MessageListCallback implements ResultCallback<List<com.talrovik.fiveonenumber.xj.model.Message>> {

	final MessageDetailActivity activity;

	MessageListCallback(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(State state, List<com.talrovik.fiveonenumber.xj.model.Message> result) {
		activity.loadData(result);
	}
}
