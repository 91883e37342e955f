/*
 * Handles the outcome of deleting all messages for one number. Success broadcasts the
 * "upate_msg_data" action from the hosting activity so listeners reload; failure toasts the state
 * message.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 删除记录后的处理逻辑
 */
class DeleteRecordsCallback implements ResultCallback<Boolean> {
	
	final DeleteRecordsConfirmListener confirmListener;

	DeleteRecordsCallback(DeleteRecordsConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	@Override
	public void onResult(State state, Boolean result) {
		// The activity is reached through the confirm listener, its option listener and that
		// listener's fragment.
		if (state == State.SUCCESS) {
			confirmListener.optionListener.fragment.getActivity().sendBroadcast(new Intent("upate_msg_data"));

		} else {
			Toaster.show(confirmListener.optionListener.fragment.getActivity(), state.getMsg(), Toast.LENGTH_LONG);
		}
	}
}
