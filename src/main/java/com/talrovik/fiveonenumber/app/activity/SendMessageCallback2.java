/*
 * Handles the result of sending a message from the detail screen. Success clears the input, drops
 * focus from the contact field, saves the returned message through the activity's service and
 * refreshes the view. Failure code 339105602 opens real-name registration unless the session's
 * user flag is 1; any other failure code just toasts the state message. States other than SUCCESS
 * and FAILURE do nothing.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 短信发送后的回调
 */
class SendMessageCallback2 implements ResultCallback<com.talrovik.fiveonenumber.xj.model.Message> {

	final MessageDetailActivity activity;

	SendMessageCallback2(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(State state, com.talrovik.fiveonenumber.xj.model.Message result) {
		if (state == State.SUCCESS) {
			activity.etContent.setText("");
			activity.etContact.clearFocus();
			activity.service.saveMessage(result);
			activity.updateView();
			return;
		} else if (state == State.FAILURE) {
			switch (state.getCode()) {

			case 339105602: {
				// 非实名认证用户
				if (SessionManager.getUserCnet() != 1) {
					activity.startActivity(new Intent(activity, RegisterNameActivity.class));
				}
				break;
			}
			default:
				Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
				break;
			}
		}
	}

}
