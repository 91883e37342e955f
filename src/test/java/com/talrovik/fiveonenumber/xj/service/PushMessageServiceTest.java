/*
 * Checks PushMessageService over rows inserted straight through PushMessageDaoImpl. Type 1 rows
 * are the SP messages and the type 2 row a push one, with status 0 meaning unread. Async loads are
 * awaited with MessageLoaderTest.result.
 */
package com.talrovik.fiveonenumber.xj.service;

import static com.talrovik.fiveonenumber.xj.service.MessageLoaderTest.result;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.dao.PushMessageDaoImpl;
import com.talrovik.fiveonenumber.xj.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {

	final Context context = RuntimeEnvironment.getApplication();

	/** Stored the way MyApplication stores a received push. */
	long push(int type, int status, long date) {
		PushMessage pm = new PushMessage();
		pm.setType(type);
		pm.setStatus(status);
		pm.setDate(date);
		pm.setContent("body " + date);
		return new PushMessageDaoImpl(context).insert(pm);
	}

	/** SP messages (type 1) feed the badge; leaving the SP list marks only them read. */
	@Test
	@SuppressWarnings("unchecked")
	public void unreadCountsListsAndMarkRead() throws InterruptedException {
		// Three type 1 rows, two of them unread, and one unread type 2 row.
		push(1, 0, 1000);
		push(1, 1, 2000);
		long newest = push(1, 0, 3000);
		push(2, 0, 1500);
		PushMessageService service = new PushMessageService(context);
		assertEquals(2, service.getUnreadSpCount());
		assertEquals(1, service.getUnreadPushCount());

		Object[] sp = result(cb -> service.loadSpMessages(cb));
		assertEquals(State.SUCCESS, sp[0]);
		List<PushMessage> spList = (List<PushMessage>) sp[2];
		assertEquals(3, spList.size());
		// The row dated 3000 comes first, so the list is newest first.
		assertEquals(newest, spList.get(0).getId());
		assertEquals(1, ((List<PushMessage>) result(cb -> service.loadPushMessages(cb))[2]).size());

		// The return is 3, counting the already-read type 1 row too; the type 2 row stays unread.
		assertEquals(3, service.markAsRead(1));
		assertEquals(0, service.getUnreadSpCount());
		assertEquals(1, service.getUnreadPushCount());

		// Returns the number of rows removed, here one.
		assertEquals(1, service.deleteById(newest));
		assertEquals(2, ((List<PushMessage>) result(cb -> service.loadSpMessages(cb))[2]).size());
	}
}
