/*
 * Lists the ways a call can be placed; each constant also carries codes that callers can change.
 */
package com.talrovik.fiveonenumber.xj.service.dial;

public enum CallType {
	
	HARD_CALL,
	/**
	 * 插码拨号
	 */
	DTMF_DATA_CALL,
	
	DATA_CALL;

	String dialCode;
	
	/**
	 * Stored on the single shared constant, so the last setAccessCode call wins for every reader.
	 */
	String accessCode;
	
	/**
	 * 同步设置accessCode
	 */
	public CallType setAccessCode(String accessCode) {
		this.accessCode = accessCode;
		return this;
	}

	public String getDialCode() {
		return dialCode;
	}

	/**
	 * 获取accessCode
	 */
	public String getAccessCode() {
		return accessCode;
	}

}
