/*
 * Holds one stored message as a plain Serializable bean with a getter and a setter per field.
 * Nothing is checked or derived, so each field keeps exactly what the caller or the row reader
 * set.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

/**
 * A message row of tb_message. type 1 is received, 2 is sent; read 0 is unread. thread_id holds the
 * normalized number the conversation is grouped by.
 */
public class Message implements Serializable {
	/**
	 * _id and id are separate fields with their own accessors, and setting one leaves the other
	 * unchanged.
	 */
	private long _id;
	private String address;
	private String body;
	private long date;
	private long id;
	private String name;
	/**
	 * On a new instance this is 0, which is the unread value, until setRead is called.
	 */
	private int read;
	private int status;
	/**
	 * This is a String here, while MessageLast keeps its thread_id as an int, so matching the two
	 * needs a conversion.
	 */
	private String thread_id;
	/**
	 * On a new instance this is 0, which is neither the received (1) nor the sent (2) value.
	 */
	private int type;
	
	public long get_id() {
		return _id;
	}
	public String getAddress() {
		return address;
	}
	public String getBody() {
		return body;
	}
	public long getDate() {
		return date;
	}
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getRead() {
		return read;
	}
	public int getStatus() {
		return status;
	}
	public String getThread_id() {
		return thread_id;
	}
	public int getType() {
		return type;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRead(int read) {
		this.read = read;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setThread_id(String thread_id) {
		this.thread_id = thread_id;
	}
	public void setType(int type) {
		this.type = type;
	}
}
