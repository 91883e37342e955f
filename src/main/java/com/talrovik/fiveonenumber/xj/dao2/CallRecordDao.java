/*
 * Contract for call-log storage: on top of the generic Dao methods, it renames, finds and deletes
 * records by phone number.
 */
package com.talrovik.fiveonenumber.xj.dao2;

import com.talrovik.fiveonenumber.xj.model.CallRecord;

import java.util.List;

public interface CallRecordDao extends Dao<CallRecord>{
	/**
	 * 更新此号码的通话记录的联系人姓名
	 */
	long updateNameByNumber(String name,String number);
	/**
	 * 根据号码找到通话记录
	 */
	List<CallRecord> findByNumber(String number);
	/**
	 * 删除某个号码所有的通话记录
	 */
	long deleteByNumber(String address);
}
