/*
 * Exercises MessageLoader against the app's database under Robolectric. Messages are saved
 * synchronously, and the per-number summary rows are then read back through MessageLastDaoImpl.
 * The async load and delete calls are driven through result(), which pumps the main looper until
 * the callback fires. The second test relies on starting with no messages stored.
 */
package com.talrovik.fiveonenumber.xj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.dao.MessageLastDaoImpl;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.model.MessageLast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MessageLoaderTest {

	/**
	 * Both numbers are already in normalized form, so they match stored addresses exactly; the
	 * tests pass dashed or +86 forms elsewhere to check that the loader normalizes them.
	 */
	static final String A = "13800000001", B = "13800000002";

	final Context context = RuntimeEnvironment.getApplication();
	final MessageLoader loader = new MessageLoader(context);

	/** A message as SmsCleaner / SmsSender store it: the thread is the normalized number. */
	static Message message(String number, String body, long date, int type, int read) {
		Message m = new Message();
		m.setThread_id(number);
		m.setAddress(number);
		m.setBody(body);
		m.setDate(date);
		m.setType(type);
		m.setRead(read);
		return m;
	}

	/** Runs an async loader call and waits for its callback on the main looper: {state, msg, data}. */
	@SuppressWarnings("rawtypes")
	static Object[] result(Consumer<ResultCallback> call) throws InterruptedException {
		AtomicReference<Object[]> got = new AtomicReference<>();
		// The callback packs state, its message and data into one array; got stays null until it
		// runs, which is what ends the wait loop.
		call.accept((state, data) -> got.set(new Object[] { state, state.getMsg(), data }));
		// Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round so
		// callbacks posted there can run.
		for (int i = 0; i < 500 && got.get() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no callback", got.get());
		return got.get();
	}

	/**
	 * Linear scan compared by exact address, so the number must be in stored form; null means the
	 * thread has no summary row, which the tests use to check that a thread is gone.
	 */
	MessageLast conversation(String number) {
		for (MessageLast last : new MessageLastDaoImpl(context).findAll()) {
			if (number.equals(last.getAddress())) {
				return last;
			}
		}
		return null;
	}

	/** The tb_message triggers keep the thread's summary row and the unread badge count right. */
	@Test
	public void messageTriggersKeepTheConversationRow() throws InterruptedException {
		long first = loader.saveMessage(message(A, "hi", 1000, 1, 0));
		long second = loader.saveMessage(message(A, "again", 3000, 1, 0));
		loader.saveMessage(message(B, "out", 2000, 2, 1));

		MessageLast a = conversation(A);
		// Both incoming A messages are unread, giving 2; the body is "again" because its date,
		// 3000, is A's newest.
		assertEquals(2, a.getNewCount());
		assertEquals(2, a.getTotal());
		assertEquals("again", a.getBody());
		assertEquals(0, conversation(B).getNewCount());
		// Here the count is unread messages: A's two plus none from B, which sent only a read
		// outgoing message; it drops to 0 once A is read.
		assertEquals(2, loader.getConversationCount());

		// opening the thread marks it read, whatever form the number came in
		loader.updateReadStateByNumber("+86 138-0000-0001");
		assertEquals(0, conversation(A).getNewCount());
		assertEquals(0, loader.getConversationCount());

		// Deleting the newest message makes the row fall back to "hi" at 1000 with total 1.
		Object[] deleted = result(cb -> loader.deleteByIdAsync(second, cb));
		assertEquals(State.SUCCESS, deleted[0]);
		assertEquals(true, deleted[2]);
		a = conversation(A);
		assertEquals(1, a.getTotal());
		assertEquals("hi", a.getBody());
		assertEquals(1000, a.getDate());

		// Removing A's last message deletes A's row, leaving only B's.
		result(cb -> loader.deleteByIdAsync(first, cb));
		assertNull(conversation(A));
		assertEquals(1, new MessageLastDaoImpl(context).findAll().size());
	}

	/** What the Message tab and the detail screen get: newest first, and FAILURE when empty. */
	@Test
	@SuppressWarnings("unchecked")
	public void loadsConversationsAndThreads() throws InterruptedException {
		// With no messages, the loader reports FAILURE with null data, not an empty list.
		Object[] empty = result(cb -> loader.loadConversations(true, cb));
		assertEquals(State.FAILURE, empty[0]);
		assertNull(empty[2]);

		loader.saveMessage(message(A, "hi", 1000, 1, 0));
		loader.saveMessage(message(B, "out", 2000, 2, 1));
		loader.saveMessage(message(A, "again", 3000, 2, 1));

		// A's latest date, 3000, puts it ahead of B at 2000.
		Object[] conversations = result(cb -> loader.loadConversations(true, cb));
		assertEquals(State.SUCCESS, conversations[0]);
		List<MessageLast> lasts = (List<MessageLast>) conversations[2];
		assertEquals(A, lasts.get(0).getAddress());
		assertEquals(B, lasts.get(1).getAddress());

		// The dashed form still finds A's thread, whose messages come newest first.
		Object[] thread = result(cb -> loader.loadMessages(true, "138-0000-0001", cb));
		List<Message> messages = (List<Message>) thread[2];
		assertEquals(2, messages.size());
		assertEquals("again", messages.get(0).getBody());
		assertEquals("hi", messages.get(1).getBody());

		Object[] deleted = result(cb -> loader.deleteByNumberAsync(A, cb));
		assertEquals(true, deleted[2]);
		assertNull(conversation(A));
		// A second delete finds nothing, so it reports FAILURE with false.
		Object[] again = result(cb -> loader.deleteByNumberAsync(A, cb));
		assertEquals(State.FAILURE, again[0]);
		assertEquals(false, again[2]);
	}
}
