/*
 * On a successful user-profile fetch, saves the user in the session and makes the profile's first
 * virtual phone the current one when the list is non-empty. It then broadcasts
 * "update_virtual_state" so the personal screen redraws. Failed fetches change nothing.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;

import com.talrovik.fiveonenumber.xj.MyApplication;
import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

/**
 * 虚拟电话获取用户档案的回调接口
 */
class VirtualPhoneUserCallback implements AsyncCallBack<User> {
	final Personal personal;

	VirtualPhoneUserCallback(Personal personal) {
		this.personal = personal;
	}

	public void onUserResult(State state, User user) {
		if (state == State.SUCCESS) {
            SessionManager.saveUser(personal.getActivity(), user);
            // A null or empty phone list leaves the previously stored virtual phone in place, but
            // the broadcast still goes out.
            if (user.getVirtualPhoneList() != null && user.getVirtualPhoneList().size() > 0) {
                VirtualPhone virtualPhone = user.getVirtualPhoneList().get(0);
                SessionManager.updateVirtualPhone(MyApplication.appContext, virtualPhone);
            }
            personal.getActivity().sendBroadcast(new Intent("update_virtual_state"));
        } else if (state.getCode() == 1003) {
		}
	}

	@Override
	public void callback(State state, User result) {
		onUserResult(state, result);
	}
}
