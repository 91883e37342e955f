/*
 * Holds one stored push message as a plain Serializable bean with a getter and a setter per field,
 * and it validates nothing.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

/**
 * A stored push message of tb_push_message. status 0 is unread, 1 read; type 1 is an SP message, 2
 * any other push.
 */
public class PushMessage implements Serializable {
	private String content;
	private long date;
	private long id;
	private String number;
	/**
	 * Starts at 0 on a new instance, which is the unread value.
	 */
	private int status;
	/**
	 * Starts at 0 on a new instance, which is neither the SP value (1) nor the other-push value
	 * (2).
	 */
	private int type;
	
	public String getContent() {
		return content;
	}
	public long getDate() {
		return date;
	}
	public long getId() {
		return id;
	}
	public String getNumber() {
		return number;
	}
	public int getStatus() {
		return status;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setType(int type) {
		this.type = type;
	}
}
