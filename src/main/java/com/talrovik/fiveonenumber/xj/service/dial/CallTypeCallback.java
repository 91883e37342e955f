/*
 * Acts on the call type chosen by the dialer. It records the type on the CallManager, then either
 * dials at once or first posts the user, virtual and called numbers through ReceiverCalledNoTask.
 * The outcome of that request goes to NetworkCheckCallBack or DialFailCallBack, which place or
 * abandon the call.
 */
package com.talrovik.fiveonenumber.xj.service.dial;

import com.talrovik.fiveonenumber.xj.async.http.ReceiverCalledNoTask;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class CallTypeCallback implements CallTypeListener {

	final CallManager manager;

	CallTypeCallback(CallManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCallType(CallType callType) {
		
		// Stored first because the result callbacks later read manager.callType to get the access
		// code.
		manager.callType = callType;
		
		LogUtil.debug(CallManager.class, "CallType=" + manager.callType);
		
		switch (manager.callType) {
		case HARD_CALL:
			
			manager.dialNumber(StringUtils.join(
					new String[] {
							manager.callType.getDialCode(),
							manager.calledNumber }
			));
			
			break;
		case DTMF_DATA_CALL:
			Map<String,Object> params2 = new HashMap<String,Object>();
			params2.put("userNo", SessionManager.getUserNumber());
			params2.put("virtualPhone", manager.virtualPhone.getVirtualPhone());
			params2.put("calledNo", manager.calledNumber);
			// On a failed request NetworkCheckCallBack still dials, putting the called number into
			// the dial string.
			new ReceiverCalledNoTask(new NetworkCheckCallBack(this), null).setConnectTimeOut(3000).postExecute(params2, SessionManager.getUserKey());

			break;
		case DATA_CALL:

			Map<String,Object> params = new HashMap<String,Object>();
			params.put("userNo", SessionManager.getUserNumber());
			params.put("virtualPhone", manager.virtualPhone.getVirtualPhone());
			params.put("calledNo", manager.calledNumber);
			params.put("accessCode", callType.getAccessCode());
			// Only this branch sends the access code, and DialFailCallBack gives up the call if
			// the request fails.
			new ReceiverCalledNoTask(new DialFailCallBack(this), null).setConnectTimeOut(3000)
				.postExecute(params, SessionManager.getUserKey());

			break;
		default:
			break;
		}
	}
	
}
