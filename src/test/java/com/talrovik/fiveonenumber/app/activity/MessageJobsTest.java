/*
 * Exercises the message features end to end: the conversations tab, a thread screen, SMS relayed
 * through the virtual number, the SMS-store cleaner and push messages. Before each test a
 * StubServer is started and the device providers are registered; after each test the server is
 * stopped. signIn logs USER in, claims a number through claim and builds the main screen, then
 * waits until the session reports the number's status. The other helpers read what the app leaves
 * behind: the next started activity, the latest dialog or popup, the clipboard, the notification
 * under id 123, the SMS store and the badge broadcasts. Much of the app's work runs
 * asynchronously, so results are awaited with waitUntil before they are checked.
 */
package com.talrovik.fiveonenumber.app.activity;

import static com.talrovik.fiveonenumber.AppTestSupport.saveSession;
import static com.talrovik.fiveonenumber.AppTestSupport.login;
import static com.talrovik.fiveonenumber.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony.Sms;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.talrovik.fiveonenumber.device.DeviceProviders;
import com.talrovik.fiveonenumber.server.StubServer;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.dao.MessageDaoImpl;
import com.talrovik.fiveonenumber.xj.service.AppDeamonService;
import com.talrovik.fiveonenumber.xj.service.MessageLoader;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.service.SmsCleaner;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Conversations, a thread, relayed SMS and push messages, from the screens and receivers the app opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	/**
	 * USER is the one who signs in. FRIEND and OTHER are correspondents, and FRIEND is also the
	 * sender named inside relayed texts.
	 */
	static final String USER = "13812345678", FRIEND = "13900001111", OTHER = "13900002222";

	/**
	 * Serves as the context everywhere; its shadow records started activities and services,
	 * broadcasts and popups.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	StubServer server;
	/**
	 * The claimed virtual number, set by claim; sent SMS are expected to go to it.
	 */
	String number;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// Registered in every test before anything touches a content resolver.
		DeviceProviders.register();
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	/** Claims a number on the claim screen. */
	void claim() {
		// Takes the first number the server offers for "510100" and passes it as
		// "selected_number", so the claim button claims exactly that number.
		number = server.numbersOnOffer("510100", 1).get(0);
		Robolectric.buildActivity(Get51NumberActivity.class, new Intent().putExtra("selected_number", number))
				.setup().get().findViewById(R.id.login_btn_get_number_immediately).performClick();
		// The claim finishes asynchronously; it is done once the session reports the number.
		waitUntil("the number", () -> number.equals(SessionManager.getVirtualPhoneNumber()));
	}

	/** Logs in and claims a number; the main screen's own login then brings the number's state. */
	ActivityController<MainFramwork> signIn(boolean paid) {
		login(server, USER);
		claim();
		if (paid) {
			// Marking the number paid and registered makes the main screen's status fetch give 1
			// instead of 0, which the wait below checks.
			server.setPaid(number, 1000);
			server.setRegistered(number);
		}
		ActivityController<MainFramwork> main = Robolectric.buildActivity(MainFramwork.class).setup();
		waitUntil("the number's state", () -> SessionManager.getVirtualPhone(app).getStatus() == (paid ? 1 : 0));
		// Drops what login, the claim and the main screen started, so later next() calls return
		// only what the test itself caused.
		shadowOf(app).clearNextStartedActivities();
		return main;
	}

	static Message tab(MainFramwork main) {
		main.btnMsg.performClick();
		// The messages tab is entry 1 of the fragment list, shown by its tab button.
		return (Message) main.mFragmentBases.get(1);
	}

	Intent next() {
		// Each call takes the next recorded start and removes it; it gives null once none are
		// left.
		return shadowOf(app).getNextStartedActivity();
	}

	String nextClass() {
		return next().getComponent().getClassName();
	}

	static void click(View root, int id) {
		// performClick returns false when the view has no click listener, so a missing handler
		// fails here.
		assertTrue(root.findViewById(id).performClick());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	String clip() {
		return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
	}

	Notification notification() {
		// Null until the app posts under this id, which is what the waits on it rely on.
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(123);
	}

	/**
	 * Builds the app's message model (not the tab fragment, also named Message) with the sender as
	 * both thread id and address; read 0 marks it unread.
	 */
	static com.talrovik.fiveonenumber.xj.model.Message sms(String from, String body, long date, int read) {
		com.talrovik.fiveonenumber.xj.model.Message m = new com.talrovik.fiveonenumber.xj.model.Message();
		m.setThread_id(from);
		m.setAddress(from);
		m.setBody(body);
		m.setDate(date);
		m.setRead(read);
		return m;
	}

	/** A message the phone puts in its SMS store. */
	void storeSms(String address, String body, int type) {
		ContentValues v = new ContentValues();
		// Written straight into the platform SMS store, as though the phone had received or sent
		// it.
		v.put(Sms.ADDRESS, address);
		v.put(Sms.BODY, body);
		v.put(Sms.TYPE, type);
		app.getContentResolver().insert(Sms.CONTENT_URI, v);
	}

	int storedSms() {
		// The cursor is closed by try-with-resources; the count covers every row of the store.
		try (Cursor c = app.getContentResolver().query(Sms.CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	/** The list, its rows and counter, the offline banner, opening a thread and the long-press menu. */
	@Test
	public void conversationsTab() {
		MessageLoader loader = new MessageLoader(app);
		long now = System.currentTimeMillis();
		// Two unread messages from FRIEND and one read one from OTHER give two conversations and
		// an unread counter of 2.
		loader.saveMessage(sms(FRIEND, "hi", now - 1000, 0));
		loader.saveMessage(sms(FRIEND, "again", now, 0));
		loader.saveMessage(sms(OTHER, "old", now - 5000, 1));
		ActivityController<MainFramwork> controller = signIn(false);
		MainFramwork main = controller.get();
		Message tab = tab(main);
		waitUntil("the conversations", () -> tab.messages.size() == 2);
		ListView lv = tab.lvRecords;
		// The first row is the newest conversation, FRIEND's. Its number is shown split 3-4-4, and
		// its name is red because it has unread messages.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("139-0000-1111", text(row, R.id.msg_item_tv_name));
		assertEquals("again", text(row, R.id.msg_item_tv_info));
		assertEquals(app.getColor(R.color.red), ((TextView) row.findViewById(R.id.msg_item_tv_name)).getCurrentTextColor());
		assertEquals("2", main.unReadCount.getText().toString());

		// With no active network, the connectivity broadcast makes the tab show its offline
		// banner.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitUntil("the offline banner", () -> tab.rlGuidNetwork.getVisibility() == View.VISIBLE);

		// a row opens its thread, oldest first, which marks it read
		lv.performItemClick(row, 0, 0);
		// The main screen is paused while the thread is open; resuming it recounts unread
		// messages, now none, so the counter is hidden.
		controller.pause();
		MessageDetailActivity thread = Robolectric.buildActivity(MessageDetailActivity.class, next()).setup().get();
		waitUntil("the thread", () -> thread.messages.size() == 2);
		assertEquals("hi", thread.messages.get(0).getBody());
		assertEquals("139-0000-1111", thread.tvName.getText().toString());
		controller.resume();
		assertEquals(View.GONE, main.unReadCount.getVisibility());

		// no default SMS app on the phone: the app offers itself
		main.setDefaultMessage();
		assertEquals("设置默认短信应用程序？", text(dialog(), R.id.dialog_confirm_tv_message));

		// long press: call (the unregistered number is refused), copy, blacklist, delete all of the number
		tab.lvItemLongClick(lv, row, 0, 0);
		// Each choice needs its own long press, because each click acts on the latest popup;
		// calling an unregistered number opens the real-name screen.
		click(popup(), R.id.msg_func_ll_function_call);
		assertEquals(RegisterNameActivity.class.getName(), nextClass());
		tab.lvItemLongClick(lv, row, 0, 0);
		click(popup(), R.id.msg_func_ll_function_copy_number);
		assertEquals(FRIEND, clip());
		tab.lvItemLongClick(lv, row, 0, 0);
		click(popup(), R.id.msg_func_ll_function_addto_blacklist);
		assertEquals(AddContactToBlacklistActivity.class.getName(), nextClass());
		tab.lvItemLongClick(lv, row, 0, 0);
		click(popup(), R.id.msg_func_ll_function_delete_call_records);
		// The first dialog button confirms the deletion, leaving only OTHER's conversation.
		click(dialog(), R.id.dialog_confirm_btn_first);
		waitUntil("the conversation gone", () -> tab.messages.size() == 1 && OTHER.equals(tab.messages.get(0).getAddress()));

		// a load that fails after the session was dropped shows the empty text
		SessionManager.clearUserData();
		// Calls the load callback directly with FAILURE and no data.
		new MessageLoadCallback(tab).onResult(State.FAILURE, null);
		assertEquals("您还没有短信记录，发个短信试试看吧~", tab.noData.getText().toString());
	}

	/** Login, number and real-name gates of the tab and of sending: an unregistered number is refused. */
	@Test
	public void gatesBeforeWriting() {
		Message tab = tab(Robolectric.buildActivity(MainFramwork.class).setup().get());
		shadowOf(app).clearNextStartedActivities();
		// Not signed in: both the empty text and the add button lead to the login screen.
		assertEquals("您还未登录，点击登录", tab.noData.getText().toString());
		tab.noData.performClick();
		assertEquals(LoginActivity.class.getName(), nextClass());
		tab.btnAddMsg.performClick();
		assertEquals(LoginActivity.class.getName(), nextClass());

		login(server, USER);
		// Once signed in but without a number, the empty text changes, and the add button offers a
		// number in a dialog.
		waitUntil("the no-number text", () -> "你还没有小号，马上领取".equals(tab.noData.getText().toString()));
		tab.btnAddMsg.performClick();
		assertEquals("您还没有小号，马上领取？", text(dialog(), R.id.dialog_confirm_tv_message));

		claim();
		waitUntil("the real-name text", () -> tab.noData.getText().toString().startsWith("您还未实名登记"));
		// the load of the empty list keeps the notice
		tab.queryAllMessageLast();
		// While a load runs the text begins with "正在读取"; waiting until it is gone makes sure the
		// load has finished.
		waitUntil("the load", () -> !tab.noData.getText().toString().startsWith("正在读取"));
		assertTrue(tab.noData.getText().toString().startsWith("您还未实名登记"));
		shadowOf(app).clearNextStartedActivities();
		tab.btnAddMsg.performClick();
		assertEquals(RegisterNameActivity.class.getName(), nextClass());

		MessageDetailActivity thread = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("contactNumber", FRIEND)).setup().get();
		thread.etContent.setText("hello");
		// Clearing the last send first makes the assertNull below prove that the refused send sent
		// nothing.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		thread.btnSend.performClick();
		assertEquals(RegisterNameActivity.class.getName(), nextClass());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	/** A new message: the recipient from the contacts, sent through the virtual number and stored; the bubble menu; leaving. */
	@Test
	public void threadSendsThroughTheVirtualNumber() {
		// A paid, registered number, so sending is allowed.
		tab(signIn(true).get()).btnAddMsg.performClick();
		ActivityController<MessageDetailActivity> c = Robolectric.buildActivity(MessageDetailActivity.class, next()).setup();
		MessageDetailActivity detail = c.get();

		// a contact on the phone: a raw contact with a name row and a number row
		ContentValues v = new ContentValues();
		// An empty raw contact is inserted and its id used for the data rows; the same values are
		// reused, with MIMETYPE and DATA1 overwritten for the phone row.
		v.put(Data.RAW_CONTACT_ID, ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, v)));
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(Data.DATA1, "张三");
		app.getContentResolver().insert(Data.CONTENT_URI, v);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Data.DATA1, "139 0000 1111");
		// The phone row's URI is what the picker hands back.
		Uri phone = app.getContentResolver().insert(Data.CONTENT_URI, v);
		assertTrue(detail.btnAddContact.isShown());
		detail.btnAddContact.performClick();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The screen is paused around the result, as it would be behind the picker.
		c.pause();
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(phone));
		c.resume();
		assertEquals("139-0000-1111", detail.etContact.getText().toString());

		detail.etContent.setText("hello");
		detail.btnSend.performClick();
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The SMS goes to the virtual number, and the text carries the recipient and a "#" before
		// the body.
		assertEquals(number, sent.getDestinationAddress());
		assertEquals(FRIEND + "#hello", sent.getText());
		waitUntil("the sent message", () -> detail.messages.size() == 1);
		assertEquals("hello", detail.messages.get(0).getBody());
		// The name shown comes from the contact whose number matches.
		assertEquals("张三", detail.tvName.getText().toString());
		assertEquals(View.VISIBLE, detail.recordLayout.getVisibility());

		// the bubble's menu: copy, forward, delete
		View bubble = detail.lvMessageView.getAdapter().getView(0, null, detail.lvMessageView)
				.findViewById(R.id.msg_detail_item_layout);
		bubble.performLongClick();
		click(popup(), R.id.msg_detail_function_ll_copy);
		assertEquals("hello", clip());
		bubble.performLongClick();
		click(popup(), R.id.msg_detail_function_ll_forward);
		// Forwarding starts a new thread screen; its intent is kept for the end of the test.
		Intent forward = next();
		bubble.performLongClick();
		click(popup(), R.id.msg_detail_function_ll_delete);
		waitUntil("the message gone", () -> detail.messages.isEmpty());
		// a long text goes as one multipart message, so every part is routed to the recipient
		// (the phone's SMS service, which Robolectric lacks, answers with defaults)
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, m, args) -> m.getName().equals("asBinder") ? new Binder() : ReflectionHelpers.defaultValueForType(m.getReturnType().getName())));
		ShadowServiceManager.setServiceAvailability("isms", true);
		// Seventy digits make the long text for the multipart send.
		detail.etContent.setText("0123456789".repeat(7));
		detail.btnSend.performClick();
		ShadowSmsManager.TextMultipartParams parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(number, parts.getDestinationAddress());
		// Joined back together, the parts carry the recipient and "#" once, before the whole text.
		assertEquals(FRIEND + "#" + "0123456789".repeat(7), String.join("", parts.getParts()));

		detail.btnCall.performClick();
		waitUntil("the call", () -> {
			// The call starts asynchronously, so each poll takes the next started activity until a
			// CALL intent appears.
			Intent call = next();
			return call != null && Intent.ACTION_CALL.equals(call.getAction());
		});

		// the forwarded text waits on a new screen, an edit of it stays over a pause; leaving it asks first
		ActivityController<MessageDetailActivity> fc = Robolectric.buildActivity(MessageDetailActivity.class, forward).setup();
		MessageDetailActivity again = fc.get();
		assertEquals("hello", again.etContent.getText().toString());
		again.etContent.setText("hello there");
		// The edited text survives a pause and resume.
		fc.pause().resume();
		assertEquals("hello there", again.etContent.getText().toString());
		// Leaving with an edited text asks first; the screen finishes only after the first dialog
		// button.
		again.btnBack.performClick();
		assertFalse(again.isFinishing());
		click(dialog(), R.id.dialog_confirm_btn_first);
		assertTrue(again.isFinishing());
	}

	/** An SMS-DELIVER PDU (UCS-2) from the given address. */
	static byte[] pdu(String from, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 0, 4, (byte) from.length(), (byte) 0x81 });
		// An odd number of digits is padded with F so the last byte is full.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair of digits is written as one byte with the two digits swapped; for example,
			// "13" becomes 0x31.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		// The body is encoded as UTF-16BE, and its length in bytes is written just before it.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		out.writeBytes(new byte[] { 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length });
		out.writeBytes(text);
		return out.toByteArray();
	}

	/** A relayed SMS: the notification that opens the conversations, and the service's move into the app's store. */
	@Test
	public void relayedSmsComesIntoTheApp() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppDeamonService.class.getName(), started.getComponent().getClassName());
		// The app queued this service at start-up; creating and starting it here makes it run for
		// the rest of the test.
		Robolectric.buildService(AppDeamonService.class, started).create().startCommand(0, 1);
		MainFramwork main = signIn(false).get();
		Message tab = tab(main);

		// The SMS comes from the virtual number, and its body names FRIEND in the "(来自于...)"
		// suffix.
		app.sendBroadcast(new Intent(Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { pdu(number, "你好(来自于139-0000-1111)") }));
		waitUntil("the notification", () -> notification() != null);
		// The notification is titled with FRIEND and shows the body without the suffix.
		assertEquals(FRIEND, notification().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("你好", notification().extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
		// Its tap intent opens the main screen on page 1, the messages tab.
		assertEquals(1, Robolectric.buildActivity(MainFramwork.class, tap).setup().get().mViewPager.getCurrentItem());

		// the relayed copy lands in the SMS store too
		storeSms(number, "你好(来自于139-0000-1111)", Sms.MESSAGE_TYPE_INBOX);
		// The service moves the stored copy into the app: one conversation, the store left empty
		// and one unread message.
		waitUntil("the moved message", () -> tab.messages.size() == 1);
		assertEquals(FRIEND, tab.messages.get(0).getAddress());
		assertEquals("你好", tab.messages.get(0).getBody());
		assertEquals(0, storedSms());
		assertEquals("1", main.unReadCount.getText().toString());
	}

	/** With an access code of 11 digits the sender is in the text; outgoing copies are dropped; other messages stay. */
	@Test
	public void smsCleanerRules() {
		// An 11-digit access number, as the rule above requires.
		saveSession("17002800001");
		SmsCleaner cleaner = new SmsCleaner(app);
		MessageDaoImpl messages = new MessageDaoImpl(app);

		storeSms("17002800001", "hi(来自于139-0000-1111)", Sms.MESSAGE_TYPE_INBOX);
		// An inbox message from that number with a sender suffix becomes FRIEND's message with the
		// suffix removed.
		cleaner.cleanSms();
		assertEquals("hi", messages.findByThreadId(FRIEND).get(0).getBody());
		storeSms("17002800001", "out", Sms.MESSAGE_TYPE_SENT);
		// The sent copy is deleted, which leaves the store empty.
		cleaner.cleanSms();
		assertEquals(0, storedSms());
		storeSms("17002800001", "no sender", Sms.MESSAGE_TYPE_INBOX);
		// An inbox message without a sender and one from another number both stay, so the store
		// holds two.
		cleaner.cleanSms();
		storeSms(OTHER, "plain", Sms.MESSAGE_TYPE_INBOX);
		cleaner.cleanSms();
		assertEquals(2, storedSms());
		assertEquals(1, messages.findByThreadId(FRIEND).size());
	}

	void push(int type, String body, long time) {
		UMessage msg = new UMessage();
		// The custom JSON carries the type, and content with USER's number, the time and the body
		// as Base64 of its UTF-8 bytes.
		msg.custom = "{\"type\":" + type + ",\"content\":{\"number\":\"" + USER + "\",\"time\":" + time + ",\"body\":\""
				+ Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)) + "\"}}";
		// The message goes straight to the push agent's handler, as a received push would.
		PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);
	}

	/** The count of the app's last launcher badge update. */
	int badge() {
		// Uses the count from the last badge broadcast, or -1 if it lacks the extra; get() throws
		// if no badge broadcast was sent.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> "android.intent.action.BADGE_COUNT_UPDATE"
				.equals(i.getAction())).reduce((a, b) -> b).get().getIntExtra("badge_count", -1);
	}

	/** SP pushes: stored, notified, the red dot and the badge, the SP list; other pushes on the personal page. */
	@Test
	public void pushMessages() {
		MainFramwork main = signIn(false).get();
		Message tab = tab(main);
		// Two type 1 pushes show the red dot and a notification that opens the SP list, and set
		// the badge to 2.
		push(1, "话费提醒", 1000);
		push(1, "流量提醒", 2000);
		waitUntil("the red dot", () -> tab.ivPoint.getVisibility() == View.VISIBLE);
		assertEquals(SPMessageActivity.class.getName(),
				shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(2, badge());

		click(tab.getView(), R.id.msg_rl_new_sp);
		ActivityController<SPMessageActivity> sp = Robolectric.buildActivity(SPMessageActivity.class, next()).setup();
		waitUntil("the SP list", () -> sp.get().pMsgs.size() == 2);
		// The list is newest first, so the push with time 2000 comes before the one with 1000.
		assertEquals("流量提醒", sp.get().pMsgs.get(0).getContent());
		ListView lv = sp.get().lvRecords;
		// The listener is called directly with a null view, and the first dialog button confirms
		// the deletion.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		click(dialog(), R.id.dialog_confirm_btn_first);
		waitUntil("the deleted message", () -> sp.get().pMsgs.size() == 1);
		// Once the SP screen is destroyed, the red dot goes and the badge drops to 0.
		sp.pause().stop().destroy();
		waitUntil("the red dot gone", () -> tab.ivPoint.getVisibility() == View.GONE);
		assertEquals(0, badge());

		// other pushes: the personal page's dot, and its list, which marks them read
		push(2, "系统通知", 3000);
		UMessage notice = new UMessage(); // a notice for every user names no number
		notice.custom = "{\"type\":2,\"content\":{\"time\":2500,\"body\":\"\"}}";
		// A type 2 notice with no number; together with the push above, the personal list holds
		// two.
		PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, notice);
		main.btnPersonal.performClick();
		Personal personal = (Personal) main.mFragmentBases.get(3);
		waitUntil("the personal dot", () -> personal.ivPushPoint.getVisibility() == View.VISIBLE);
		click(personal.getView(), R.id.personal_ll_push_message);
		PushMessageActivity pushes = Robolectric.buildActivity(PushMessageActivity.class, next()).setup().get();
		waitUntil("the push list", () -> pushes.pMsgs.size() == 2);
		// Newest first again: time 3000 before 2500.
		assertEquals("系统通知", pushes.pMsgs.get(0).getContent());
		// Opening the list marked the pushes read, so resuming the personal page hides its dot.
		personal.onResume();
		assertEquals(View.GONE, personal.ivPushPoint.getVisibility());
	}
}
