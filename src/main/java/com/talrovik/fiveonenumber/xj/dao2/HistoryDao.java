/*
 * A raw-typed Dao with no methods of its own, so its insert takes an Object.
 */
package com.talrovik.fiveonenumber.xj.dao2;

public interface HistoryDao extends Dao{
}
