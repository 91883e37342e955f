/*
 * Holds the fields of a server reply: request id, code, message, description, count, extra text,
 * signature and a data string. Extra and signature have setters only, so their values cannot be
 * read back through this class.
 */
package com.talrovik.net.model;

public class ResponseInfo {
	 
	private int code;
	private String message;
   	private String desc;
   	private int count;
  	private String extra;
  	private String signature;
   	private String requestId;
   	private String data;
 
	public String getRequestId() {
		return requestId;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getData() {
		return data;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getCount() {
		return count;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
