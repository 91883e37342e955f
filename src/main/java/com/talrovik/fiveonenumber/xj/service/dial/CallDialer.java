/*
 * Chooses how an outgoing call is placed from SessionManager.getUserCnet() and reports the choice
 * to a listener. The virtual phone's number becomes the access code carried by the shared
 * DTMF_DATA_CALL constant.
 */
package com.talrovik.fiveonenumber.xj.service.dial;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

public class CallDialer {
	
	Activity activity;
	CallTypeListener listener;
	TelephonyManager telephonyManager;
	
	
	public CallDialer(Activity activity, CallTypeListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * getUserCnet() values other than 0 and 1 fall to default and never reach the listener, so the
	 * dial flow stops without any result.
	 */
	public void dial(VirtualPhone virtualPhone) {
		// both known carrier codes dial via DTMF
		switch (SessionManager.getUserCnet()) {
		case 0:
			listener.onCallType(CallType.DTMF_DATA_CALL.setAccessCode(virtualPhone.getVirtualPhone()));
			break;
		case 1:
			listener.onCallType(CallType.DTMF_DATA_CALL.setAccessCode(virtualPhone.getVirtualPhone()));
			break;
		default:
			break;
		}
	}
	
}
