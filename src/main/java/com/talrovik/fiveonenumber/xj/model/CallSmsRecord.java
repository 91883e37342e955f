/*
 * Groups a list of RecordDetail entries under one id and a timestamp string, as a serializable
 * bean.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;
import java.util.List;

public class CallSmsRecord implements Serializable {
	
	/**
	 * The setter stores the list reference and the getter returns that same reference, without
	 * copying it. Serializing this object also needs the runtime list implementation to be
	 * Serializable.
	 */
	private List<RecordDetail> callList;
	private String callTimestamp;
	private long id;
	public List<RecordDetail> getCallList() {
		return callList;
	}
	public String getCallTimestamp() {
		return callTimestamp;
	}
	public long getId() {
		return id;
	}
	public void setCallList(List<RecordDetail> callList) {
		this.callList = callList;
	}
	public void setCallTimestamp(String callTimestamp) {
		this.callTimestamp = callTimestamp;
	}
	public void setId(long id) {
		this.id = id;
	}
}
