/*
 * Two outcome constants whose setters change the shared constant itself, so a code or message set
 * by one task is what every later holder of that constant reads.
 */
package com.talrovik.net.http;

public enum ResultCode {
	
	
	 SUCCESS(0,"success"),
	 FAILURE(-1111,"failure");
	
	int code;
	String message;
	
	ResultCode(int code,String message){
		this.code=code;
		this.message=message;
		
	}

	public int getCode() {
		return code;
	}

	public ResultCode setCode(int code) {
		this.code = code;
		return this;
	}

	public ResultCode setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getMessage() {
		return message;
	}
	
	
}
