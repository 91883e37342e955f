/*
 * Handles a refreshed user profile for the detail activity. Success stores the user in the
 * session, logs whether saving worked, broadcasts "update_virtual_state" so listening screens
 * reload, and marks the activity inactive. Failure codes 1001 and 1003 clear the stored user data
 * and show a re-login toast; other failures change nothing.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 保存用户后的回调
 */
class UserSaveCallback implements AsyncCallBack<User> {
	final MessageDetailActivity activity;

	UserSaveCallback(MessageDetailActivity activity) {
		this.activity = activity;
	}

	public void onUserResult(State state, User user) {
		switch (state) {
		case SUCCESS: {
			// The save result is only logged; the broadcast and the isActive change happen even
			// when it is false.
			boolean result = SessionManager.saveUser(activity, user);
			LogUtil.debug(MainFramwork.class, "Save user data:" + result);

			if (user.getVirtualPhoneList() != null && user.getVirtualPhoneList().size() < 1) {
			}
			activity.sendBroadcast(new Intent("update_virtual_state"));
			activity.isActive = false;
			break;
		}

		case FAILURE: {
			switch (state.getCode()) {
			case 1003:
			case 1001: {
				SessionManager.clearUserData();
				Toaster.show(activity, "数据校验错误，您的帐号可能在其它地方登录，请重新登录！", 2);
				break;
			}
			default:
				break;
			}
		}
		default:
			break;
		}
	}

	@Override
	public void callback(State state, User result) {
		onUserResult(state, result);
	}

}
