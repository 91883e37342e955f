/*
 * Decides whether a typed number may be dialed, reporting each refusal as FAILURE with a message
 * through the callback; accepted numbers return true and trigger no callback.
 */
package com.talrovik.fiveonenumber.xj.service.dial;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.Arrays;

public class PhoneNumberValidator {

	ResultCallback<?> callback;

	public PhoneNumberValidator(ResultCallback<?> callback) {
		this.callback = callback;
	}

	public boolean isDialable(String phoneNumber) {
		boolean isValid = false;

		if (StringUtils.isBlank(phoneNumber))
			callback.onResult(State.FAILURE.setMsg("请输入号码!"), null);
		else {

			String[] special_numbers = { "110", "120", "119", "112", "114",
					"116114", "10086", "10010" };

			// Listed service numbers are refused, e.g. "110"; "10000" is not listed and is
			// accepted later in the '1' branch.
			if (phoneNumber.length() < 11
					&& Arrays.asList(special_numbers).contains(phoneNumber)) {
				callback.onResult(State.FAILURE.setMsg("该号码不支持拨打!"), null);
			}

			else if (phoneNumber.startsWith("400")) {
				// Numbers starting 400 need exactly ten characters: "4001234567" passes,
				// "40012345" fails.
				if (phoneNumber.length() != 10)
					callback.onResult(State.FAILURE.setMsg("号码不正确!"), null);
				else
					isValid = true;
			} else {
				if (phoneNumber.charAt(0) == '0') {
					// A leading 0 needs at least ten characters, so "01012345678" is accepted and
					// "010123" refused.
					if (phoneNumber.length() <= 9) {
						callback.onResult(State.FAILURE.setMsg("该号码不支持拨打!"), null);
						return isValid;
					}
				} else if (phoneNumber.charAt(0) == '1') {
					if (phoneNumber.equals("10000")) {
						return true;
					} else if (phoneNumber.length() < 11) {
						callback.onResult(State.FAILURE.setMsg("号码不完整!"), null);
						return isValid;
					}
				} else if (phoneNumber.charAt(0) == '9') {
					callback.onResult(State.FAILURE.setMsg("该号码不支持拨打!"), null);
					return isValid;
				} else {
					// Any other leading character always fails: seven or eight characters prompt
					// for an area code, other lengths are called incorrect.
					if (phoneNumber.length() < 7 || phoneNumber.length() > 8) {
						callback.onResult(State.FAILURE.setMsg("号码不正确!"), null);
						return isValid;
					}
					if (phoneNumber.length() >= 7 && phoneNumber.length() <= 8) {
						callback.onResult(
								State.FAILURE.setMsg("请在固话前加拨区号!"), null);
						return isValid;
					}
				}
				isValid = true;
			}
		}
		return isValid;
	}

}
