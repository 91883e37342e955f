/*
 * Generic contract each table DAO implements: insert, list all, delete by row id.
 */
package com.talrovik.fiveonenumber.xj.dao2;

import java.util.List;

public interface Dao<T> {
	/**
	 * 添加一个实体对象到数据库
	 */
	public long insert(T obj);
	public List<T> findAll();
	public long deleteById(long rowId);
}
