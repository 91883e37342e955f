/*
 * Describes one period setting: id, set time, period and time flags, start and end times, a weeks
 * string, SMS and call limits and a validity flag. It is a plain serializable bean.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

public class UserPeriod implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
    private String setTime;//设置时间
    private int periodFlag;//当前账单时段标志
    private String timeFlag;
	/**
	 * Start time, end time and weeks are kept as raw strings. Nothing here parses them, checks
	 * their format or requires the start to come before the end.
	 */
	private String startTime;
    private String endTime;
    private String weeks;
    /**
     * Both limits default to 0 on a new instance, and the setters accept any int, including
     * negative values.
     */
    private int smsLimit;
    private int callLimit;
    private int isValid;
    
    public int getCallLimit() {
		return callLimit;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getId() {
		return id;
	}
	public int getIsValid() {
		return isValid;
	}
	public int getPeriodFlag() {
		return periodFlag;
	}
	public String getSetTime() {
		return setTime;
	}
	public int getSmsLimit() {
		return smsLimit;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getTimeFlag() {
		return timeFlag;
	}
	public String getWeeks() {
		return weeks;
	}
	public void setCallLimit(int callLimit) {
		this.callLimit = callLimit;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	public void setPeriodFlag(int periodFlag) {
		this.periodFlag = periodFlag;
	}
	public void setSetTime(String setTime) {
		this.setTime = setTime;
	}
	public void setSmsLimit(int smsLimit) {
		this.smsLimit = smsLimit;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTimeFlag(String timeFlag) {
		this.timeFlag = timeFlag;
	}
	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}
}
