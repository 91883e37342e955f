/*
 * Holds one blacklist entry: a phone number, an int validity flag, a memo and a set time. The
 * public fields and the getters and setters read and write the same values.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

public class BlackPhone implements Serializable {
	public String blackPhone;
	public int isValid;
	public String msgMemo;
	public String setTime;
	public String getBlackPhone() {
		return blackPhone;
	}
	public int getIsValid() {
		return isValid;
	}
	public String getMsgMemo() {
		return msgMemo;
	}
	public String getSetTime() {
		return setTime;
	}
	public void setBlackPhone(String blackPhone) {
		this.blackPhone = blackPhone;
	}
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	public void setMsgMemo(String msgMemo) {
		this.msgMemo = msgMemo;
	}
	public void setSetTime(String setTime) {
		this.setTime = setTime;
	}
}
