/*
 * Conversation-summary storage that adds one total of unread counts.
 */
package com.talrovik.fiveonenumber.xj.dao2;

import com.talrovik.fiveonenumber.xj.model.MessageLast;

public interface MessageLastDao extends Dao<MessageLast>{
	/*
	 * 将所有会话的新消息数量合计
	 */
	int sumNewCount();
}
