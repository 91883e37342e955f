/*
 * Holds one user's number, session key, area id and name, C-net and message flags, invitation code
 * and a list of VirtualPhone entries, as a serializable bean.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable{
	private static final long serialVersionUID = 1L;
	private String userNo; // 用户业务号码（固定）
	private String userKey;// 用户session key，验证用
	/**
	 * Declared as ArrayList, which is Serializable, and VirtualPhone is Serializable too. So the
	 * whole user, including its numbers, can be serialized together.
	 */
	private ArrayList<VirtualPhone> virtualPhoneList;//群虚拟号码
	private String areaId;
	private String areaName;
	/**
	 * Only 0 and 1 are described, but setcNet stores any int unchanged.
	 */
	private int cNet;//是否是C网：0：不是 1：是
	private int msgFlag;
	private String invitationCode;
	
	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}
	
	public String getInvitationCode() {
		return invitationCode;
	}

	public int getMsgFlag() {
		return msgFlag;
	}
	public String getUserKey() {
		return userKey;
	}

	public String getUserNo() {
		return userNo;
	}
	
	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this user's
	 * list.
	 */
	public ArrayList<VirtualPhone> getVirtualPhoneList() {
		return virtualPhoneList;
	}

	public int getcNet() {
		return cNet;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public void setMsgFlag(int msgFlag) {
		this.msgFlag = msgFlag;
	}
	
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public void setVirtualPhoneList(ArrayList<VirtualPhone> virtualPhoneList) {
		this.virtualPhoneList = virtualPhoneList;
	}

	public void setcNet(int cNet) {
		this.cNet = cNet;
	}
}
