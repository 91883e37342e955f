/*
 * Login-gate callback bound to a message detail activity; it holds only that activity reference
 * and declares no methods of its own.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.util.LoginGateCallback;

/**
 * 拨打听筒的事件监听
 */
class MessageDetailListener implements LoginGateCallback {
	final MessageDetailActivity activity;

	MessageDetailListener(MessageDetailActivity activity) {
		this.activity = activity;
	}


}
