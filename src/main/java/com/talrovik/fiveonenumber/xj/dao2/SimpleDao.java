/*
 * A raw-typed Dao with no additions, taking and returning plain Objects.
 */
package com.talrovik.fiveonenumber.xj.dao2;

public interface SimpleDao extends Dao{
}
