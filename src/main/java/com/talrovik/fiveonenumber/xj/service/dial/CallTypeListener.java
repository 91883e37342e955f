/*
 * Receives the call type chosen by CallDialer; CallTypeCallback implements it to start dialing.
 */
package com.talrovik.fiveonenumber.xj.service.dial;

public interface CallTypeListener {
	
	public void onCallType(CallType callType);
	
}
