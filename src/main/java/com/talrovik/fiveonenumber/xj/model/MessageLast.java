/*
 * Carries one conversation summary as a plain Serializable bean with a getter and a setter per
 * field. It checks nothing, so its counts and latest-message fields hold whatever the caller or
 * the row reader set.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

/**
 * One conversation summary row of tb_message_last, kept up by the tb_message triggers.
 */
public class MessageLast implements Serializable {
	private String address;
	private String body;
	private long date;
	private long id;
	private String name;
	/**
	 * newCount and total are ints that start at 0 on a new instance, so an unfilled summary shows
	 * no unread and no messages.
	 */
	private int newCount;
	/**
	 * This is an int here, while Message keeps its thread_id as a String, so matching the two
	 * needs a conversion.
	 */
	private int thread_id;
	private int total;
	private int type;
	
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
	public int getNewCount() {
		return newCount;
	}
	public int getThread_id() {
		return thread_id;
	}
	public int getTotal() {
		return total;
	}
	public int getType() {
		return type;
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
	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}
	public void setThread_id(int thread_id) {
		this.thread_id = thread_id;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setType(int type) {
		this.type = type;
	}
}
