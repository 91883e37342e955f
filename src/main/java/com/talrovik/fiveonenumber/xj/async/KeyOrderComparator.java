/*
 * Orders keys by case-sensitive String order so the signature values join in a fixed sequence.
 */
package com.talrovik.fiveonenumber.xj.async;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class KeyOrderComparator implements Comparator {

	public int compareKeys(String k1, String k2) {
		return k1.compareTo(k2);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareKeys((String) obj, (String) obj1);
	}
}
