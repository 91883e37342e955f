/*
 * Handles SMS_RECEIVED for a logged-in user. It parses the PDUs, looks only at the first message,
 * and continues only when the sender address contains the stored virtual number. It then splits
 * the body at the "(来自于" marker and posts a message notification whose title is the digits inside
 * the marker and whose content is the text before it.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Expects the "pdus" extra to be an array of byte arrays and builds one SmsMessage per PDU, in
	 * order; an empty array gives an empty result.
	 */
	public final SmsMessage[] parseMessages(Intent intent) {
		Object[] pduObjs = (Object[]) intent
				.getSerializableExtra("pdus");
		byte[][] pdus = new byte[pduObjs.length][];
		for (int i = 0; i < pduObjs.length; i++) {
			pdus[i] = (byte[]) pduObjs[i];
		}
		byte[][] pdu3Gpp = new byte[pdus.length][];
		int pduCount = pdus.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];
		for (int i = 0; i < pduCount; i++) {
			pdu3Gpp[i] = pdus[i];
			msgs[i] = SmsMessage.createFromPdu(pdu3Gpp[i]);
		}

		return msgs;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.debug(this.getClass(), "actoin:" + intent.getAction());
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			SmsMessage[] msgs = parseMessages(intent);
			if (0 < msgs.length) {
				// Only the first PDU is examined, so later parts of a multi-part message are not
				// read.
				SmsMessage msg = msgs[0];
				LogUtil.debug(
						this.getClass(),
						msg.getOriginatingAddress() + " : "
								+ msg.getDisplayOriginatingAddress()
								+ " : " + msg.getDisplayMessageBody()
								+ " : " + msg.getTimestampMillis());
				
				if (!StringUtils.isBlank(SessionManager.getUserKey())) {
					// 验证安卓系统收到的短信发送者地址是否为有效的虚拟小号
					if (StringUtils.isBlank(SessionManager
							.getVirtualPhoneNumber())
							|| !msg.getOriginatingAddress().contains(
									SessionManager.getVirtualPhoneNumber())) {
						return;
					}

					String body = msg.getDisplayMessageBody();

					int start = body.indexOf("(来自于");
					// lastIndexOf finds the final closing bracket, so brackets inside the message
					// text before the marker do not cut the number short.
					int end = body.lastIndexOf(")");
        				 
					// Example: with "hi(来自于12-34)", start is 2 and end is 11. The substring is
					// "(来自于12-34", which becomes "1234", and the content is "hi".
					if ( start >= 0 && end >= 0 && end >= start ) {
						
						String fno = body.substring(start,end);
						
						fno = fno.replaceAll("[\\D]", ""); //去除非数字字符
						
						String content = body.substring(0, start );
						
						NotificationHelper.getInstance().showMessageNotification(context,fno,content);
					}
					
				}
			}
		}
	}
}
