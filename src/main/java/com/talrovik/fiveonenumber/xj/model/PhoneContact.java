/*
 * Carries one contact's data: group id and name, contact id, display name, numbers, sort key,
 * photo id, lookup key, a selected marker and two spelling strings. It is a plain serializable
 * bean with no logic beyond field access.
 */
package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;
import java.util.List;

public class PhoneContact implements Serializable {
	/**
	 * Fixed at 1L, so instances serialized before a compatible field change can still be read.
	 * Changing this value makes older streams fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String groupId;// 分组数据
	private String groupName;
	private int contactId;//分组中的contactId
	private String desplayName;
	private String formattedNumber;
	private String sortKey;
	/**
	 * Boxed Long, so it stays null until set, unlike the int fields, which default to 0.
	 */
	private Long photoId;
	private String lookUpKey;
	/**
	 * Starts at 0 for every new instance. The setter stores any int, so nothing here limits it to
	 * 0 or 1.
	 */
	private int selected = 0;
	private List<String> numbersList;
	private String simpleSpell;
	private String wholespell;

	public int getContactId() {
		return contactId;
	}
	public String getDesplayName() {
		return desplayName;
	}
	public String getFormattedNumber() {
		return formattedNumber;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getLookUpKey() {
		return lookUpKey;
	}
	/**
	 * Returns the same list object that was passed to setNumbersList, so a change made through
	 * either reference is seen by this contact.
	 */
	public List<String> getNumbersList() {
		return numbersList;
	}
	public Long getPhotoId() {
		return photoId;
	}
	public int getSelected() {
		return selected;
	}
	public String getSimpleSpell() {
		return simpleSpell;
	}
	public String getSortKey() {
		return sortKey;
	}
	public String getWholespell() {
		return wholespell;
	}
	public void setContactId(int contactId) {
		this.contactId = contactId;
	}
	public void setDesplayName(String desplayName) {
		this.desplayName = desplayName;
	}
	public void setFormattedNumber(String formattedNumber) {
		this.formattedNumber = formattedNumber;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}
	public void setNumbersList(List<String> numbersList) {
		this.numbersList = numbersList;
	}
	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}
	public void setSelected(int selected) {
		this.selected = selected;
	}
	public void setSimpleSpell(String simpleSpell) {
		this.simpleSpell = simpleSpell;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public void setWholespell(String wholespell) {
		this.wholespell = wholespell;
	}
}
