/*
 * Generic Dao for RecordsLast rows, with no methods added.
 */
package com.talrovik.fiveonenumber.xj.dao2;

import com.talrovik.fiveonenumber.xj.model.RecordsLast;

public interface RecordsLastDao extends Dao<RecordsLast> {
}
