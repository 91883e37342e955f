/*
 * Lists the SMS delivery types; content is a changeable value on the shared constant, used as the
 * address prefix for MESSAGE_CDMA.
 */
package com.talrovik.fiveonenumber.xj.service.sms;

public enum SmsType {
	
	MESSAGE_CDMA,

	MESSAGE_OTHER;

	String content;

	/**
	 * 同步设置内容
	 */
	public SmsType setContent(String content) {
		this.content = content;
		return this;
	}

	/**
	 * 获取内容
	 */
	public String getContent() {
		return content;
	}

}
