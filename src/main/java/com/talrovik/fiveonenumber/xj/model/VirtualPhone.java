/*
 * Stores one virtual number record: prefix and suffix parts, the full number, area and group
 * names, business and number types, activation status, and several flags and ids. It is a
 * serializable bean, and User keeps a list of these.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

/**
 * 双网虚拟号码
 */
public class VirtualPhone implements Serializable {
	/**
	 * An explicit value lets serialized instances, including those nested in a serialized User, be
	 * read after compatible field changes. Changing this value makes older streams fail to load.
	 */
	private static final long serialVersionUID = -67691691347956264L;
	
	private String accessCode; // 后缀号
	private String areaName;
	private int busiType;
	private String checkEndTime; // 最近一次的验证时间
	private String groupName; // 分组名称
	private int id; // 用户虚拟号码id
	private int isValid;// 是否有效（主号）
	private int powerFlag;
	/**
	 * The three number fields are set independently. Changing prefixCode or accessCode does not
	 * update virtualPhone, so callers must keep them consistent.
	 */
	private String prefixCode; // 虚拟号码前缀 +后缀=虚拟号码
	private int sid;
	/**
	 * The setter stores any int; values other than the two noted are not rejected here.
	 */
	private int status; // 号码的激活状态，0-未激活，1-已激活
	private String virtualPhone; // 虚拟号码
	private int virtualType;// 虚拟号码的类型，0为副号，1为主号
	
	public String getAccessCode() {
		return accessCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getBusiType() {
		return busiType;
	}

	public String getCheckEndTime() {
		return checkEndTime;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getId() {
		return id;
	}

	public int getIsValid() {
		return isValid;
	}

	public int getPowerFlag() {
		return powerFlag;
	}

	public String getPrefixCode() {
		return prefixCode;
	}

	public int getSid() {
		return sid;
	}

	public int getStatus() {
		return status;
	}

	public String getVirtualPhone() {
		return virtualPhone;
	}
	
	public int getVirtualType() {
		return virtualType;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}
	
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	
	public void setBusiType(int busiType) {
		this.busiType = busiType;
	}

	public void setCheckEndTime(String checkEndTime) {
		this.checkEndTime = checkEndTime;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}

	public void setPowerFlag(int powerFlag) {
		this.powerFlag = powerFlag;
	}
	
	public void setPrefixCode(String prefixCode) {
		this.prefixCode = prefixCode;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setVirtualPhone(String virtualPhone) {
		this.virtualPhone = virtualPhone;
	}

	public void setVirtualType(int virtualType) {
		this.virtualType = virtualType;
	}
}
