/*
 * Orders messages by ascending date, so sorting a list with it puts the oldest message first and
 * the newest last.
 */
package com.talrovik.fiveonenumber.app.activity;

import java.util.Comparator;

/**
 * 短信记录排序类
 */
 class MessageDateComparator implements Comparator<com.talrovik.fiveonenumber.xj.model.Message> {
	final MessageDetailActivity activity;

	MessageDateComparator(MessageDetailActivity activity) {
		this.activity = activity;
	}

	public int compareByDate(com.talrovik.fiveonenumber.xj.model.Message o1, com.talrovik.fiveonenumber.xj.model.Message o2) {
		// Comparing boxed Long values is numeric and cannot overflow the way subtracting two dates
		// could.
		return Long.valueOf(o1.getDate()).compareTo(Long.valueOf(o2.getDate()));
	}

	@Override
	public int compare(com.talrovik.fiveonenumber.xj.model.Message lhs, com.talrovik.fiveonenumber.xj.model.Message rhs) {
		return compareByDate(lhs, rhs);
	}
}
