/*
 * Message storage contract keyed by thread id and address, adding renaming, per-thread lookup,
 * deletion and read-marking to the generic Dao.
 */
package com.talrovik.fiveonenumber.xj.dao2;

import com.talrovik.fiveonenumber.xj.model.Message;

import java.util.List;

public interface MessageDao extends Dao<Message>{
	/**
	 * 更新此号码的短信联系人姓名
	 */
	long updateNameByAddress(String address,String name);
	/**
	 * 根据线程id找到短信。
	 */
	List<Message> findByThreadId(String threadId);
	/**
	 * 删除某个号码所有的短信
	 */
	long deleteByAddress(String address);
	/**
	 * 将一个线id的消息列表全部标记为已读
	 */
	long markReadByThreadId(String threadId);
}
