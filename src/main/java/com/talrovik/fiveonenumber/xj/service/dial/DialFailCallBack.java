/*
 * Completes a DATA_CALL after its server request: success dials the virtual phone number, anything
 * else reports a network failure through the manager's callback without dialing.
 */
package com.talrovik.fiveonenumber.xj.service.dial;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;

class DialFailCallBack implements AsyncCallBack {
	
	final CallTypeCallback callTypeCallback;
	
	DialFailCallBack(CallTypeCallback callTypeCallback) {
		this.callTypeCallback = callTypeCallback;
	}
	
	@SuppressWarnings("unchecked")
	public void handleResult(State state, Boolean result) {
		
		if (state == State.SUCCESS) {
			callTypeCallback.manager.dialNumber(callTypeCallback.manager.virtualPhone.getVirtualPhone());
		} else {
			callTypeCallback.manager.callback.onResult(State.FAILURE.setMsg("呼叫失败,请检查网络设置!"), null);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void callback(State state, Object result) {
		// The Boolean is never read; a non-Boolean result makes this cast throw
		// ClassCastException.
		handleResult(state, (Boolean) result);
	}
	
}
