/*
 * Records a call for the logged-in user in two cases: at once when an outgoing-call broadcast
 * arrives, or when a phone-state broadcast reports off-hook after an earlier ringing state, which
 * means an incoming call was answered. Both paths meet in handleNewCall. It does nothing unless
 * SessionManager has a non-blank user key and a non-blank called number.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.CallRecordManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class CallerReceiver extends BroadcastReceiver  {
	
	/**
	 * Set on RINGING and cleared on IDLE. OFFHOOK records a call only when this is still set, so
	 * an off-hook state caused by dialing out is not recorded twice, because
	 * ACTION_NEW_OUTGOING_CALL has already handled it.
	 */
	boolean ringing;
	
	private synchronized void handleNewCall(Context context){
		if(StringUtils.isBlank(SessionManager.getUserKey())){
			return ;
		}
		String calledNumber = SessionManager.getCalledNumber();
		if(!StringUtils.isBlank(calledNumber)){
			CallRecordManager.getInstance(context).recordCall(calledNumber);
		}
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.debug(getClass(), "action：" + intent.getAction());
		
		Bundle bundle = getResultExtras(true);
		if(bundle!=null){ } 
		
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			handleNewCall(context);
		} else if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
			TelephonyManager telephony = (TelephonyManager)context.getSystemService(Service.TELEPHONY_SERVICE); 
			LogUtil.debug(getClass(), "ACTION_PHONE_STATE_CHANGED   " + telephony.getCallState());
			switch(telephony.getCallState()){
			case TelephonyManager.CALL_STATE_IDLE:
				ringing = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if(ringing){
					handleNewCall(context);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				ringing = true;
				break;
			}
		}
	}

}
