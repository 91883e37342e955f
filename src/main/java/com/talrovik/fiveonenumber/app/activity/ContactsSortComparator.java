/*
 * Orders PhoneContact values by sort key, ignoring case, and breaks ties by full spelling,
 * ignoring case; Contacts.loadContacts sorts with it.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.model.PhoneContact;

import java.util.Comparator;

/**
 * 联系人排序类：按首字母，再按全拼
 */
class ContactsSortComparator implements Comparator<PhoneContact> {

	@Override
	public int compare(PhoneContact lhs, PhoneContact rhs) {
		int byKey = lhs.getSortKey().compareToIgnoreCase(rhs.getSortKey());
		return byKey != 0 ? byKey : lhs.getWholespell().compareToIgnoreCase(rhs.getWholespell());
	}
}
