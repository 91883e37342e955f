/*
 * Plain holder with one getter and one setter per field and no checks, so any value, including 0
 * or null, is kept as given. The id-like fields are independent and the caller must fill each one.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

/**
 * A call record row of tb_call_records. _id is the system call log id; type follows the call log
 * types (1 incoming, 2 outgoing, 3 missed).
 */
public class CallRecord implements Serializable {
	private long _id;
	private long contactId;
	private long date;
	private int duration;
	/**
	 * Separate from _id; set only through setId, independently of set_id.
	 */
	private long id;
	/**
	 * Stored as an int, not a boolean, so it holds whatever number the caller sets.
	 */
	private int isNew;
	private String name;
	private String number;
	/**
	 * Kept as a raw int, so a value outside 1 to 3 is stored unchanged.
	 */
	private int type;
	
	public long get_id() {
		return _id;
	}
	public long getContactId() {
		return contactId;
	}
	public long getDate() {
		return date;
	}
	public int getDuration() {
		return duration;
	}
	public long getId() {
		return id;
	}
	public int getIsNew() {
		return isNew;
	}
	public String getName() {
		return name;
	}
	public String getNumber() {
		return number;
	}
	public int getType() {
		return type;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setType(int type) {
		this.type = type;
	}
}
