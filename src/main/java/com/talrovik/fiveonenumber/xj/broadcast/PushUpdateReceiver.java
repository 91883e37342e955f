/*
 * On the "update_client_id" broadcast, when the session holds both a push client id and a user
 * number, sends them with the user key through ReceiveGeTuiTask. UpdateCallback receives the
 * result.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrovik.fiveonenumber.xj.async.http.ReceiveGeTuiTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PushUpdateReceiver extends BroadcastReceiver {
 
	/**
	 * Shared by every broadcast this instance handles; the two keys are overwritten on each send.
	 */
	Map<String, Object> params = new HashMap<String, Object>();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if( intent.getAction().equals("com.talrovik.fiveonenumber.sc.update_client_id") ){
			if( StringUtils.isBlank(SessionManager.getPushClientId()) ){
				return ;
			}
			if( StringUtils.isBlank(SessionManager.getUserNumber())){
				return ;
			}
			params.put("clientId", SessionManager.getPushClientId());
			params.put("userNo", SessionManager.getUserNumber());
			
			new ReceiveGeTuiTask(new UpdateCallback(this), context).postExecute(params, SessionManager.getUserKey());
			
		}
	}

}
