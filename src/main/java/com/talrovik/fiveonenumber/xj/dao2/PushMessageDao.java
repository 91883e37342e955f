/*
 * Push message storage with separate incoming and outgoing lists, unread counts, and deletion of
 * all messages of one type.
 */
package com.talrovik.fiveonenumber.xj.dao2;

import com.talrovik.fiveonenumber.xj.model.PushMessage;

import java.util.List;

public interface PushMessageDao extends Dao<PushMessage>{
	public List<PushMessage> findIncoming();
	public List<PushMessage> findOutgoing();
	
	public int countUnreadOutgoing();
	public int countUnread();
	public long deleteByType(int type);
}
