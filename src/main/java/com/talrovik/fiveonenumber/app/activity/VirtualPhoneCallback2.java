/*
 * After a virtual phone update succeeds, stores the returned phone in the session and broadcasts
 * "update_virtual_state" so receivers such as the personal screen reload it. Failures are ignored
 * without any message.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

/**
 * 更新虚拟电话的回调
 */
class VirtualPhoneCallback2 implements AsyncCallBack<VirtualPhone> {
	final MessageDetailActivity activity;

	VirtualPhoneCallback2(MessageDetailActivity activity) {
		this.activity = activity;
	}

	public void onVirtualPhone(State state, VirtualPhone virtualPhone) {
		// The session is updated before the broadcast, so a receiver that reads the phone from the
		// session sees the new value.
		if (state == State.SUCCESS) {
			SessionManager.updateVirtualPhone(activity, virtualPhone);
			activity.sendBroadcast(new Intent("update_virtual_state"));
		}
	}

	@Override
	public void callback(State state, VirtualPhone result) {
		onVirtualPhone(state, result);
	}
}
