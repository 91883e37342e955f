package com.talrovik.fiveonenumber.xj.service.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrovik.fiveonenumber.xj.call.CalledNoReporter;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.service.status.VirtualPhoneChecker;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

/**
 * Places a call through the virtual phone, in the order of SmsSender: the number is checked, then
 * the virtual phone's state, then CallDialer picks the call type. Failures reach the callback.
 */
public class CallManager {

	Activity activity;
	Context context;
	ResultCallback callback;
	CallType callType;
	String calledNumber;
	VirtualPhone virtualPhone;

	public CallManager(Activity activity, ResultCallback<?> callback) {
		this.activity = activity;
		this.context = activity;
		this.callback = callback;
	}

	public void dial(String number, VirtualPhone vp) {
		// Keeps only the digits; a null number ("null") becomes "" and is reported as missing.
		calledNumber = String.valueOf(number).replaceAll("[\\D]", "");
		virtualPhone = vp;

		if (new PhoneNumberValidator(callback).isDialable(calledNumber)
				&& new VirtualPhoneChecker(callback).check(virtualPhone)) {
			new CallDialer(activity, new CallTypeCallback(this)).dial(virtualPhone);
		}
	}

	/**
	 * The called number is saved before the call starts, so the outgoing-call broadcast and the
	 * call log can be matched to it.
	 */
	void dialNumber(String number) {
		SessionManager.saveCalledNumber(calledNumber);
		new CalledNoReporter(context).report(calledNumber);
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	/**
	 * 插码拨号: the access code followed by the called number.
	 */
	String buildDialCode(String accessCode, String calledNumber) {
		return StringUtils.join(accessCode, calledNumber);
	}

}
