/*
 * When a connectivity broadcast finds the network available and the session holds both a virtual
 * phone number and a user number, it runs LoginTask again with the stored user key to refresh the
 * user data. LoginCallback handles the response and may call back into logoutAndRedirect, which
 * uses the context kept from the last connected broadcast.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.fiveonenumber.app.activity.LoginActivity;
import com.talrovik.fiveonenumber.xj.async.http.LoginTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class NetworkConnectReceiver extends BroadcastReceiver {

	/**
	 * Set only on broadcasts where the network is available; read later by LoginCallback and by
	 * logoutAndRedirect.
	 */
	Context context;

	
	/**
	 * A blank user key means no one is logged in, so no request is sent.
	 */
	private void syncUserData() {
		String userKey = SessionManager.getUserKey();
		if (StringUtils.isBlank(userKey)) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", SessionManager.getUserNumber());
		new LoginTask(new LoginCallback(this), context)
				.postExecute(params, userKey);
	}

	/**
	 * Finishes every activity on the stack, clears the session, tells listeners through
	 * "finish_this", then opens LoginActivity. FLAG_ACTIVITY_NEW_TASK is required because the
	 * receiver's context is not an activity.
	 */
	void logoutAndRedirect() {
		ActivityStack.getInstance().finishAll();
		SessionManager.clearUserData();
		context.sendBroadcast(new Intent("finish_this"));
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean netConnected = NetworkUtils.isNetworkAvailable(context);

		if (netConnected) {
			// Assigned before syncUserData so that the asynchronous callback has a context to use.
			this.context = context;
			String virtualPhone = SessionManager.getVirtualPhoneNumber();
			String userNo = SessionManager.getUserNumber();
			if (StringUtils.isBlank(virtualPhone)
					|| StringUtils.isBlank(userNo)) {
				return;
			}

			syncUserData();
		}

	}

}
