/*
 * Chooses the SMS delivery type from SessionManager.getUserCnet() and hands it to the listener,
 * which in SmsSender's flow sends the text at once.
 */
package com.talrovik.fiveonenumber.xj.service.sms;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

public class SmsDispatcher {

	Context context;
	SmsTypeListener listener;

	public SmsDispatcher(Context context, SmsTypeListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void dispatch(VirtualPhone virtualPhone) {
		
		switch (SessionManager.getUserCnet()) {
		case 0:
			listener.onSmsType(SmsType.MESSAGE_OTHER
					.setContent(""));
			break;
		case 1:
			listener.onSmsType(SmsType.MESSAGE_OTHER
					.setContent(""));
			break;
		// Other getUserCnet() values never reach the listener, so nothing is sent and no result is
		// reported.
		default:
			break;
		}
	}

}
