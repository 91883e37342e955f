/*
 * Receives the SMS type chosen by SmsDispatcher; SmsTypeCallback implements it.
 */
package com.talrovik.fiveonenumber.xj.service.sms;

public interface SmsTypeListener {

	public void onSmsType(SmsType smsType);

}
