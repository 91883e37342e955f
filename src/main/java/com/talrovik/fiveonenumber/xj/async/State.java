package com.talrovik.fiveonenumber.xj.async;

/**
 * Outcome of an app task: SUCCESS or FAILURE with a code and a message. Like net.http.ResultCode,
 * the constants are shared instances, so setCode and setMsg change them for every later reader.
 */
public enum State {

	SUCCESS(0, "success"),
	FAILURE(-1, "failure");

	int code;
	String msg;

	State(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public State setCode(int code) {
		this.code = code;
		return this;
	}

	public String getMsg() {
		return msg;
	}

	public State setMsg(String msg) {
		this.msg = msg;
		return this;
	}
}
