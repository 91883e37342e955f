/*
 * Handles the result of the LoginTask that NetworkConnectReceiver starts to refresh the session.
 * On success it saves the user. If the user has no virtual phones, it clears the data, shows a
 * toast and logs out through the receiver; otherwise it broadcasts "update_virtual_state". A
 * failure with code 1003 also forces a logout, and all other outcomes are ignored.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.content.Intent;

import com.talrovik.fiveonenumber.app.activity.LoginActivity;
import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class LoginCallback implements AsyncCallBack {

	/**
	 * Supplies both the context and logoutAndRedirect. Its context field must already be set when
	 * the callback runs.
	 */
	final NetworkConnectReceiver receiver;
	
	LoginCallback(NetworkConnectReceiver receiver){
		this.receiver = receiver;
	}

	public void handleLoginResult(State state, User userInfo) {
		
		switch (state) {
		case SUCCESS:
			boolean result = SessionManager.saveUser(receiver.context, userInfo);
			LogUtil.debug(LoginActivity.class,"Save user data:" + result);

			// A null list and an empty list are handled the same way: both count as having no
			// virtual phone.
			if (userInfo.getVirtualPhoneList() == null
					|| userInfo.getVirtualPhoneList().size() < 1) {
				SessionManager.clearUserData();
				Toaster.show(receiver.context, "没有检测到小号数据，请重新登录！", 2);
				receiver.logoutAndRedirect();
			} else {
				receiver.context.sendBroadcast(new Intent(
						"update_virtual_state"));
			}

			break;
		case FAILURE:
			if (state.getCode() == 1003) { // 多地登录
				SessionManager.clearUserData();
				Toaster.show(receiver.context, "数据校验错误，当前帐号可能在其它地方登录，请重新登录！",
						2);
				receiver.logoutAndRedirect();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void callback(State state, Object result) {
		// The cast assumes the task hands back a User (or null) as its result object.
		handleLoginResult(state, (User) result);
	}

}
