/*
 * Describes one call entry: calling and called numbers, a virtual number, start and end times as
 * strings, an int duration, a list type, an id and a stream number. It is kept as a plain
 * serializable bean.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding or removing
 * members then stops streams written earlier from being read.
 */
public class RecordDetail implements Serializable {
	private String calledNo;
	private String callingNo;
	/**
	 * Stored separately from startTime and endTime; nothing here computes it from them or checks
	 * it against them.
	 */
	private int duration;
	private String endTime;
	private long id;
	private int listType;
	private String startTime;
	private String streamNum;
	private String virtualPhone;
	
	public String getCalledNo() {
		return calledNo;
	}
	public String getCallingNo() {
		return callingNo;
	}
	public int getDuration() {
		return duration;
	}
	public String getEndTime() {
		return endTime;
	}
	public long getId() {
		return id;
	}
	public int getListType() {
		return listType;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getStreamNum() {
		return streamNum;
	}
	public String getVirtualPhone() {
		return virtualPhone;
	}
	public void setCalledNo(String calledNo) {
		this.calledNo = calledNo;
	}
	public void setCallingNo(String callingNo) {
		this.callingNo = callingNo;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setListType(int listType) {
		this.listType = listType;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setStreamNum(String streamNum) {
		this.streamNum = streamNum;
	}
	public void setVirtualPhone(String virtualPhone) {
		this.virtualPhone = virtualPhone;
	}
	
}
