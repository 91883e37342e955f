/*
 * Connects SmsDispatcher back to SmsSender: records the chosen type on the sender, then sends at
 * once through sendByType.
 */
package com.talrovik.fiveonenumber.xj.service.sms;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.dial.CallManager;

class SmsTypeCallback implements SmsTypeListener {

	final SmsSender sender;

	SmsTypeCallback(SmsSender sender) {
		this.sender = sender;
	}

	@Override
	public void onSmsType(SmsType smsType) {
		sender.messageType = smsType;
		LogUtil.debug(CallManager.class, "messageType=" + smsType);
		sender.sendByType(smsType);
	}

}
