/*
 * Sends a text through the user's virtual phone. sendMsg checks in turn for a session key, a
 * virtual number, a recipient and text, airplane mode and the virtual phone's state, opening a
 * screen or reporting FAILURE when one fails. It then runs SmsDispatcher, whose SmsTypeCallback
 * calls sendByType. That method reads the phoneNumber and messageBody fields set by sendMsg, sends
 * through SmsManager and reports SUCCESS with a Message record.
 */
package com.talrovik.fiveonenumber.xj.service.sms;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.SmsManager;

import com.talrovik.fiveonenumber.app.activity.Choose51NumberActivity;
import com.talrovik.fiveonenumber.app.activity.ChooseAttributionsActivity;
import com.talrovik.fiveonenumber.app.activity.LoginActivity;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.service.status.VirtualPhoneChecker;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.ArrayList;

public class SmsSender {

	Context context;
	ResultCallback callback;
	String phoneNumber;
	String messageBody;
	SmsType messageType;
	VirtualPhone virtualPhone;

	public SmsSender(Context context, ResultCallback<?> callback) {
		this.context = context;
		this.callback = callback;
	}

	void sendByType(SmsType smsType) {
		Message message = new Message();
		SmsManager smsManager = SmsManager.getDefault();
		String receiver = "";
		String body = "";
		message.setThread_id(phoneNumber);
		String name = SessionManager.findContactName(context, phoneNumber);

		switch (smsType) {
		case MESSAGE_OTHER:

			// For MESSAGE_OTHER the SMS goes to the user's own virtual number, and the body joins
			// the real recipient, '#' and the text, in that order.
			body = StringUtils.join(phoneNumber, "#", messageBody);
			receiver = SessionManager.getVirtualPhoneNumber();
			break;
		case MESSAGE_CDMA:
			body = messageBody;
			// MESSAGE_CDMA instead puts the type's content before the recipient number in the
			// address and sends the text unchanged.
			receiver = StringUtils.join(new String[] { smsType.getContent(), phoneNumber });
			break;
		default:
			break;
		}
		
		message.setName(name);
		message.setAddress(phoneNumber);
		// The record keeps the text as typed, not the joined body that was sent, and is addressed
		// to the real recipient.
		message.setBody(messageBody);
		message.setDate(System.currentTimeMillis());
		message.setRead(1);
		message.setType(2);
		message.setStatus(-1);
		
		// split the long sms and send it as one multipart message, so every part keeps the prefix
		if (body.length() > 70) {
			ArrayList<String> msgs = smsManager.divideMessage(body);
			smsManager.sendMultipartTextMessage(receiver, null, msgs, null, null);
		}

		else {
			smsManager.sendTextMessage(receiver, null, body, null, null);
		}
		// No sent or delivery PendingIntent is passed, so SUCCESS only means SmsManager accepted
		// the request, not that the SMS went out.
		callback.onResult(State.SUCCESS, message);
	}

	public void sendMsg(final String srcPhoneNumber, String body,
			VirtualPhone vp) {
		LogUtil.debug(this.getClass(), "sendMsg > " + srcPhoneNumber + ":"
				+ body);

		// Without a session key the login screen opens and no result is reported.
		if (StringUtils.isBlank(SessionManager.getUserKey())) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return;
		}

		if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
			// No virtual number yet: a getUserCnet() value of 1 opens the number picker for the
			// current area, others open the area chooser, and neither reports a result.
			if (SessionManager.getUserCnet() == 1) {

				Intent intent = new Intent(context,
						Choose51NumberActivity.class);
				intent.putExtra("areaId", SessionManager.getAreaId());
				intent.putExtra("areaName", SessionManager.getAreaName());
				context.startActivity(intent);

				return;
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ChooseAttributionsActivity.class);
				context.startActivity(intent);
				return;
			}
		}

		if (StringUtils.isBlank(srcPhoneNumber)) {
			callback.onResult(State.FAILURE.setMsg("请输入号码！"), null);
			return;
		} else {
			// Every non-digit is removed, e.g. "138-0013 8000" becomes "13800138000"; a number
			// made only of symbols ends up blank and is refused just below.
			phoneNumber = srcPhoneNumber.replaceAll("[\\D]", "");
			virtualPhone = vp;
			messageBody = body;
		}

		// check phoneNumber and messageBody
		if (StringUtils.isBlank(phoneNumber)
				|| StringUtils.isBlank(messageBody)) {
			callback.onResult(State.FAILURE.setMsg("收件人或短信内容为空!"), null);
			return;
		}

		if (null == callback || null == context) {
			throw new IllegalArgumentException(
					"The param:'mCallback' or 'mActivity' is null!");
		}

		if (StringUtils.isBlank(phoneNumber))
			throw new IllegalArgumentException("The phoneNumber is null!");

		if (null == virtualPhone)
			throw new IllegalArgumentException(
					"The virtualPhone is null. we can't get virtualphone state!");

		if (isAirplaneModeOn(context)) {
			callback.onResult(State.FAILURE.setMsg("要发送短信，请先关闭飞行模式!"), null);
			return;
		}
		
		VirtualPhoneChecker checker = new VirtualPhoneChecker(callback);
		boolean isValid = checker.check(virtualPhone);
		
		if (isValid) {
			SmsDispatcher dispatcher = new SmsDispatcher(context,
					new SmsTypeCallback(this));
			dispatcher.dispatch(virtualPhone);
		}
	}

	/**
	 * Reads the system setting, treating a missing value as off.
	 */
	boolean isAirplaneModeOn(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

}
