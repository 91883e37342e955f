/*
 * Carries one per-number call summary as a plain Serializable bean with a getter and a setter per
 * field. Nothing is checked or derived.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

/**
 * One summary row per number of tb_records_last, kept up by the tb_call_records triggers.
 */
public class RecordsLast implements Serializable {
	private long date;
	private int duration;
	private long id;
	private String name;
	/**
	 * newCount and total are ints that start at 0 on a new instance, so an unfilled summary shows
	 * no calls.
	 */
	private int newCount;
	/**
	 * This is the number the row stands for, and only one summary row exists per number.
	 */
	private String number;
	private int total;
	private int type;
	
	public long getDate() {
		return date;
	}
	public int getDuration() {
		return duration;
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
	public String getNumber() {
		return number;
	}
	public int getTotal() {
		return total;
	}
	public int getType() {
		return type;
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
	public void setName(String name) {
		this.name = name;
	}
	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setType(int type) {
		this.type = type;
	}
}
