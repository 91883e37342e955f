/*
 * Exercises the main screen, its dial pad and the call flow through the claimed virtual number
 * under Robolectric, with a server and DeviceProviders set up before each test. Tests log in and
 * claim through AppTestSupport, then build MainFramwork, often through main(status), which waits
 * for the number's state from the server. They press keys through type and call, and read the
 * activity that starts next through next(). Calls reach the app through the phone's call log,
 * system broadcasts and TelephonyManager states. The app's own records (CallRecordService,
 * CallRecordDaoImpl) and the server history kept in CallHistoryDaoImpl are then checked through
 * the records tab, the detail screens and the history screen. The steps inside a test build on
 * each other's stored session, records and queued starts, so their order matters.
 */
package com.talrovik.fiveonenumber.app.activity;

import static com.talrovik.fiveonenumber.AppTestSupport.claim;
import static com.talrovik.fiveonenumber.AppTestSupport.login;
import static com.talrovik.fiveonenumber.AppTestSupport.startNext;
import static com.talrovik.fiveonenumber.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.device.DeviceProviders;
import com.talrovik.fiveonenumber.server.StubServer;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.dao.CallHistoryDaoImpl;
import com.talrovik.fiveonenumber.xj.dao.CallRecordDaoImpl;
import com.talrovik.fiveonenumber.xj.dao.PushMessageDaoImpl;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.model.PushMessage;
import com.talrovik.fiveonenumber.xj.model.RecordDetail;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.CallRecordService;
import com.talrovik.fiveonenumber.xj.service.ContactService;
import com.talrovik.fiveonenumber.xj.service.MessageLoader;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The main screen and its dial pad, calls through the virtual number, their records and history. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
	/**
	 * The logged-in user and two other numbers that are called and recorded.
	 */
	static final String USER = "13812345678", FRIEND = "13900001111", OTHER = "13900002222";
	final Application app = RuntimeEnvironment.getApplication();
	StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		DeviceProviders.register();
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	/** The main screen once its start has fetched the number's state from the server. */
	MainFramwork main(int status) {
		// Waits until the virtual phone kept in the session has the expected status: 0 after a
		// plain claim, 1 once the number is paid and registered.
		MainFramwork main = Robolectric.buildActivity(MainFramwork.class).setup().get();
		waitUntil("the number's state", () -> SessionManager.getVirtualPhone(app).getStatus() == status);
		// Drops the starts made while the screen came up, so next() only sees those that come
		// later.
		shadowOf(app).clearNextStartedActivities();
		return main;
	}

	static void type(MainFramwork main, String digits) {
		for (char c : digits.toCharArray()) {
			// Finds each key by the resource name "dial_btn_number" plus the character, so "5"
			// presses dial_btn_number5; only characters with such a button can be typed.
			main.findViewById(main.getResources().getIdentifier("dial_btn_number" + c, "id", main.getPackageName())).performClick();
		}
	}

	void call(MainFramwork main, String number) {
		type(main, number);
		main.btnCall.performClick();
	}

	Intent next() {
		// A one-element array lets the lambda keep the intent it polls; each poll removes a queued
		// start, and the first non-null one is returned.
		Intent[] next = new Intent[1];
		waitUntil("an activity", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	void next(Class<?> expected) {
		assertEquals(expected.getName(), next().getComponent().getClassName());
	}

	static void confirm() {
		// Presses the first button of the latest dialog without checking that it is still showing.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn_first).performClick();
	}

	static int icon(MainFramwork main, int id) {
		// The resource the background drawable was created from, as Robolectric's shadow records
		// it.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The phone writes a call into its log. */
	void logCall(String number, int type, long date) {
		ContentValues row = new ContentValues();
		// Inserts a row into the phone's call log provider, as the phone would after a call ends.
		row.put(CallLog.Calls.NUMBER, number);
		row.put(CallLog.Calls.TYPE, type);
		row.put(CallLog.Calls.DATE, date);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
	}

	int logSize() {
		// The row count of the phone's call log; the call tests use it to see whether the app
		// removed the row it took over.
		return app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount();
	}

	void record(String number, String name, int type, long date) {
		// Writes directly into the app's own records, without going through the phone's log.
		CallRecord r = new CallRecord();
		r.setNumber(number);
		r.setName(name);
		r.setType(type);
		r.setDate(date);
		new CallRecordService(app).insert(r);
	}

	/** A row as the list's adapter makes it (the open dial pad leaves the list room for one). */
	static View row(CallRecords records, int i) {
		// A null convertView makes the adapter build a fresh row for each call.
		return records.mCallRecordsAdapter.getView(i, null, records.lvRecordsListView);
	}

	static void popup(CallRecords records, int i, int action) {
		ListView list = records.lvRecordsListView;
		// Calls the long-click listener directly to open the popup, then clicks the chosen action
		// in the popup's content view.
		list.getOnItemLongClickListener().onItemLongClick(list, row(records, i), i, i);
		records.mSelectPopWindow.getContentView().findViewById(action).performClick();
	}

	static void pull(View view, float from, float to) {
		// A press at y=from and a release at y=to 100 ms later; from < to pulls down to refresh,
		// from > to pulls up to load more.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void mainScreenTabsCounterAndActions() {
		ActivityController<MainFramwork> controller = Robolectric.buildActivity(MainFramwork.class).setup();
		MainFramwork main = controller.get();
		assertEquals(View.GONE, main.unReadCount.getVisibility());
		// Waits until the pad is shown and its animation has stopped, so the clicks below are not
		// taken during the animation.
		waitUntil("the pad", () -> main.isKeybroadShow() && !main.anim);
		main.btnPersonal.performClick();
		assertEquals(3, main.mViewPager.getCurrentItem());
		assertEquals(R.drawable.ic_menu_person_select, icon(main, R.id.main_iv_personal));
		assertEquals(R.drawable.ic_menu_call_normal, icon(main, R.id.main_iv_call));
		// a swipe selects its page as the page's button would
		main.mViewPager.beginFakeDrag();
		// The drag lands on page 1, and the tab icons follow it as a button press would.
		main.mViewPager.fakeDragBy(-main.mViewPager.getWidth() * 0.8f);
		main.mViewPager.endFakeDrag();
		assertEquals(1, main.mViewPager.getCurrentItem());
		assertEquals(R.drawable.ic_menu_msg_select, icon(main, R.id.main_iv_msg));
		assertEquals(R.drawable.ic_menu_person_normal, icon(main, R.id.main_iv_personal));

		// 100 unread messages and an unread push: "99+" on the tab, 101 on the launcher badge
		for (int i = 0; i < 100; i++) {
			Message m = new Message();
			m.setThread_id(FRIEND);
			m.setAddress(FRIEND);
			m.setDate(i);
			m.setType(1);
			new MessageLoader(app).saveMessage(m);
		}
		PushMessage push = new PushMessage();
		push.setType(1);
		new PushMessageDaoImpl(app).insert(push);
		// The broadcast makes the main screen count unread items again.
		app.sendBroadcast(new Intent("upate_msg_data"));
		waitUntil("the counter", () -> main.unReadCount.getVisibility() == View.VISIBLE);
		assertEquals("99+", main.unReadCount.getText().toString());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent carries the total under badge_count.
		assertEquals(101, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));

		// the system pauses the running screen, hands it the intent and resumes it
		String[] actions = { "enter_personal", "enter_msg_view", "enter_call_records" };
		int[] pages = { 3, 1, 0 };
		for (int i = 0; i < 3; i++) {
			controller.pause().newIntent(new Intent().putExtra("action", actions[i])).resume();
			assertEquals(actions[i], pages[i], main.mViewPager.getCurrentItem());
		}
		// The dial intent's number is grouped 3-4-rest: the digits 0281234567 become 028-1234-567.
		controller.pause().newIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:028-1234567"))).resume();
		assertEquals("028-1234-567", main.etInputNumber.getText().toString());
		app.sendBroadcast(new Intent("finish_this"));
		waitUntil("the close", main::isFinishing);
	}

	@Test
	public void dialPadBuildsTheNumber() throws Exception {
		MainFramwork main = Robolectric.buildActivity(MainFramwork.class).setup().get();
		waitUntil("the pad", () -> main.isKeybroadShow() && !main.anim);
		Field pool = MainFramwork.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		type(main, "1390000");
		// mSoundPool is private, so it is read by reflection to see that the 9 key played sound9.
		assertTrue(shadowOf((SoundPool) pool.get(main)).wasResourcePlayed(R.raw.sound9));
		assertEquals("139-0000", main.etInputNumber.getText().toString());
		assertEquals(View.VISIBLE, main.llCallLayout.getVisibility());
		// With the caret after the first digit, the 5 goes in second: 15390000 is regrouped as
		// 153-9000-0, and the caret sits after the 5, at index 2.
		main.etInputNumber.setSelection(1);
		type(main, "5");
		assertEquals("153-9000-0", main.etInputNumber.getText().toString());
		assertEquals(2, main.etInputNumber.getSelectionStart());
		// Delete removes the digit before the caret, which restores 139-0000 and moves the caret
		// back to 1.
		main.btnDeleteNumber.performClick();
		assertEquals("139-0000", main.etInputNumber.getText().toString());
		assertEquals(1, main.etInputNumber.getSelectionStart());
		// the caret stays by the digit when hyphens move
		main.etInputNumber.setSelection(5);
		// The caret at 5 follows the first 0; inserting 9 gives 13909000, shown as 139-0900-0,
		// with the caret at 6, right after the new 9.
		type(main, "9");
		assertEquals("139-0900-0", main.etInputNumber.getText().toString());
		assertEquals(6, main.etInputNumber.getSelectionStart());
		main.etInputNumber.setSelection(10);
		// With the caret at the end, 10, delete removes the last digit, and the caret stays at the
		// end, 8.
		main.btnDeleteNumber.performClick();
		assertEquals("139-0900", main.etInputNumber.getText().toString());
		assertEquals(8, main.etInputNumber.getSelectionStart());

		// a contact stored as digits is found from the pad's dashed number
		PhoneContact known = new PhoneContact();
		known.setDesplayName("王五");
		known.setNumbersList(Arrays.asList("1390900"));
		new ContactService(app).addContact(known);
		main.btnAddContact.performClick();
		PhoneContact offered = (PhoneContact) next().getSerializableExtra("serializable_PHONE_CONTACT");
		// The offered contact is the stored one, with its number shown in the pad's dashed form.
		assertEquals("[139-0900]", offered.getNumbersList().toString());
		assertEquals("王五", offered.getDesplayName());
		main.btnAddMessage.performClick();
		assertEquals("139-0900", next().getStringExtra("contactNumber"));
		// A long press clears the whole number and hides the call row.
		main.btnDeleteNumber.performLongClick();
		assertEquals("", main.etInputNumber.getText().toString());
		assertEquals(View.INVISIBLE, main.llCallLayout.getVisibility());
		main.btnAddMessage.performClick();
		assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());
		// An empty number only gets a toast; no activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());
		main.btnSharink.performClick();
		waitUntil("the pad to hide", () -> main.llDialLayout.getVisibility() == View.GONE);
		main.btnMenuCall.performClick();
		waitUntil("the pad to show", main::isKeybroadShow);
	}

	@Test
	public void callGoesThroughTheVirtualNumberAndIsRecorded() {
		login(server, USER);
		String vp = claim();
		// Paid and registered, so the number's status becomes 1 and the call is allowed.
		server.setPaid(vp, 1000);
		server.setRegistered(vp);
		MainFramwork main = main(1);
		call(main, FRIEND);
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + vp, call.getDataString());
		// The number the user called is kept in the session while the phone dials the virtual
		// number.
		assertEquals(FRIEND, SessionManager.getCalledNumber());
		// the phone places it, then logs it when it ends
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, vp), null);
		waitUntil("the server's reply", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "has_new_call_log".equals(i.getAction())));
		logCall(vp, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis());
		CallRecords records = (CallRecords) main.mFragmentBases.get(0);
		waitUntil("the record", () -> records.mLasts.size() == 1);
		assertEquals(FRIEND, records.mLasts.get(0).getNumber());
		assertEquals("", SessionManager.getCalledNumber());
		// The record names the called friend, not the virtual number; the saved called number is
		// cleared, and the app removes the phone log row it took over.
		assertEquals(0, logSize());

		// offline the virtual number is dialed with the called number appended
		StubServer.stop();
		call(main, "02812345678");
		// With the server stopped, the called number is appended to the virtual number and a toast
		// suggests turning the network on.
		assertEquals("tel:" + vp + "02812345678", next().getDataString());
		assertEquals("建议开启网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gatesAndRefusalsStopTheCall() {
		MainFramwork main = Robolectric.buildActivity(MainFramwork.class).setup().get();
		call(main, FRIEND);
		next(LoginActivity.class);
		login(server, USER);
		call(main, FRIEND);
		// Logged in without a number: the dialog offers a claim, and confirming it opens the area
		// list.
		assertEquals("您还没有小号，马上领取？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_tv_message)).getText().toString());
		confirm();
		next(ChooseAttributionsActivity.class);

		String vp = claim();
		main = main(0);
		call(main, FRIEND);
		// At status 0 a valid number leads to the real-name notice.
		next(RegisterNameActivity.class);
		// The inputs below only get toasts, although the status is still 0, so these number checks
		// come before the real-name gate; their starts are never queued, as the final assertNull
		// shows.
		String[][] refused = { { "", "请输入号码!" }, { "1390000", "号码不完整!" }, { "5234567", "请在固话前加拨区号!" }, { "110", "该号码不支持拨打!" } };
		for (String[] r : refused) {
			call(main, r[0]);
			assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
		}
		server.setRegistered(vp);
		MainFramwork registered = Robolectric.buildActivity(MainFramwork.class).setup().get();
		waitUntil("the registration", () -> SessionManager.getVirtualPhone(app).getIsValid() == 1);
		call(registered, FRIEND);
		// Registered but unpaid: the toast shows and nothing is started.
		assertEquals("小号未充值~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void answeredIncomingCallIsRecordedAndMissedOneNotified() {
		login(server, USER);
		String vp = claim();
		MainFramwork main = main(0);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Saves the number that an incoming call on the virtual number is tied to.
		SessionManager.saveCalledNumber(FRIEND);
		// off-hook without ringing first is no incoming call: its log row stays in the phone's
		int[] states = { TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE,
				TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE };
		for (int i = 0; i < states.length; i++) {
			shadowOf(tm).setCallState(states[i]);
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			waitUntil("the broadcast", () -> true);
			if (states[i] == TelephonyManager.CALL_STATE_IDLE) {
				// At i=1 an outgoing row is logged after an off-hook that came without ringing; at
				// i=4 a missed row is logged after ringing, with date 1000 * i.
				logCall(vp, i == 1 ? CallLog.Calls.OUTGOING_TYPE : CallLog.Calls.MISSED_TYPE, 1000L * i);
			}
		}
		CallRecords records = (CallRecords) main.mFragmentBases.get(0);
		waitUntil("the record", () -> records.mLasts.size() == 1);
		assertEquals(CallLog.Calls.MISSED_TYPE, records.mLasts.get(0).getType());
		// Only the rung call became a record; the other log row stays in the phone's log, hence
		// the count of 1.
		assertEquals(1, logSize());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The missed-call notification, read by its id and inflated from its remote views, names
		// the saved friend's number.
		View shown = shadowOf(nm).getNotification(124).contentView.apply(app, null);
		assertTrue(text(shown, R.id.notification_tv_phone).startsWith("[" + FRIEND + "]"));
	}

	@Test
	public void negativeStatusRaisesTheHotlineDialog() {
		login(server, USER);
		claim();
		VirtualPhone phone = SessionManager.getVirtualPhone(app);
		phone.setStatus(-1);
		SessionManager.updateVirtualPhone(app, phone);
		// A status of -1 makes the main screen raise its dial dialog while it starts.
		android.app.Dialog dialog = Robolectric.buildActivity(MainFramwork.class,
				new Intent().putExtra("action", "enter_call_records")).setup().get().dialDialog;
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_confirm_tv_message)).getText().toString().startsWith("主号未实名"));
		dialog.findViewById(R.id.dialog_confirm_btn_first).performClick();
		// The dialog's button dials the number it was built with.
		assertEquals("tel:5550123456", next().getDataString());
	}

	@Test
	public void recordsTabShowsTheCallsAndActsOnThem() {
		ActivityController<MainFramwork> controller = Robolectric.buildActivity(MainFramwork.class).setup();
		MainFramwork main = controller.get();
		CallRecords records = (CallRecords) main.mFragmentBases.get(0);
		// Before login the empty view invites a login, and its text then follows each step: a
		// claim, then the real-name notice.
		assertEquals("您还未登录，点击登录", records.tvNoData.getText().toString());
		records.tvNoData.performClick();
		next(LoginActivity.class);
		login(server, USER);
		waitUntil("the login", () -> records.tvNoData.getText().toString().equals("你还没有小号，马上领取"));
		claim();
		waitUntil("the claim", () -> records.tvNoData.getText().toString().startsWith("您还未实名登记"));
		records.tvNoData.performClick();
		next(RegisterNameActivity.class);

		long now = System.currentTimeMillis();
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.MONTH, -1);
		record(FRIEND, "张三", CallLog.Calls.OUTGOING_TYPE, monthAgo.getTimeInMillis());
		record(OTHER, null, CallLog.Calls.MISSED_TYPE, now);
		app.sendBroadcast(new Intent("has_new_call_log"));
		waitUntil("the rows", () -> records.mLasts.size() == 2);
		// The newer missed call comes first; a record with no name shows its formatted number as
		// the name.
		View missed = row(records, 0), called = row(records, 1);
		assertEquals("139-0000-2222", text(missed, R.id.records_item_tv_name));
		assertEquals(R.drawable.ic_record_missed, shadowOf(((ImageView) missed.findViewById(R.id.records_item_iv_type)).getDrawable()).getCreatedFromResId());
		assertEquals("张三", text(called, R.id.records_item_tv_name));
		assertEquals("139-0000-1111", text(called, R.id.records_item_tv_number));
		// The call from a month ago shows a date with no clock time.
		assertFalse(text(called, R.id.records_item_tv_time).contains(":"));

		// a number switched off is dimmed; the header opens the personal page
		VirtualPhone phone = SessionManager.getVirtualPhone(app);
		phone.setPowerFlag(1);
		SessionManager.updateVirtualPhone(app, phone);
		app.sendBroadcast(new Intent("update_virtual_state"));
		// Power flag 1 dims the number's header to white at alpha 40.
		waitUntil("the state", () -> records.tvVirtualPhone.getCurrentTextColor() == Color.argb(40, 255, 255, 255));
		assertEquals("170-0280-0001", records.tvVirtualPhone.getText().toString());
		records.tvVirtualPhone.performClick();
		assertEquals(3, main.mViewPager.getCurrentItem());
		records.add51Number2Contact();
		// Stores the virtual number as a contact so that calls to it show a name.
		assertEquals("51小号", SessionManager.findContactName(app, "17002800001"));
		records.lvRecordsListView.performItemClick(called, 1, 1);
		assertEquals(0, main.mViewPager.getCurrentItem());
		// Clicking a row switches to the call page and puts the row's number in the pad.
		assertEquals("139-0000-1111", main.etInputNumber.getText().toString());

		popup(records, 1, R.id.contacts_ll_function_copy_number);
		assertEquals(FRIEND, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		// A record with a name sends a card as "(name)number"; the one without a name opens
		// contact editing instead.
		popup(records, 1, R.id.contacts_ll_function_send_card);
		assertEquals("(张三)" + FRIEND, next().getStringExtra("msgContent"));
		popup(records, 0, R.id.contacts_ll_function_send_card);
		next(ContactAddOrEditActivity.class);
		popup(records, 1, R.id.contacts_ll_function_send_message);
		assertEquals(FRIEND, next().getStringExtra("contactNumber"));
		popup(records, 1, R.id.contacts_ll_function_addto_blacklist);
		assertEquals("张三", next().getStringExtra("contactName"));
		popup(records, 1, R.id.contacts_ll_function_call);
		next(RegisterNameActivity.class);
		// A second record of the friend: the delete must remove every record of that number, not
		// just the row shown.
		record(FRIEND, "张三", CallLog.Calls.INCOMING_TYPE, now - 2000);
		popup(records, 1, R.id.contacts_ll_function_delete_call_records);
		confirm();
		waitUntil("the delete", () -> records.mLasts.size() == 1);
		assertEquals(OTHER, records.mLasts.get(0).getNumber());
		assertEquals(0, new CallRecordDaoImpl(app).findByNumber(FRIEND).size());

		// an answer that comes after the screen is gone is dropped
		controller.pause().stop().destroy();
		// The test passes if this late result returns without throwing.
		new CallRecordsNumbersListener(records).onResult(State.FAILURE, null);
	}

	@Test
	public void recordsOfOneNumberListClearAndAct() {
		long now = System.currentTimeMillis();
		// Two records of the same number fold into one row, so the tab shows two rows, with the
		// friend's newest call first.
		record(FRIEND, "张三", CallLog.Calls.OUTGOING_TYPE, now - 1000);
		record(FRIEND, "张三", CallLog.Calls.INCOMING_TYPE, now);
		record(OTHER, null, CallLog.Calls.MISSED_TYPE, now - 5000);
		login(server, USER);
		claim();
		CallRecords records = (CallRecords) main(0).mFragmentBases.get(0);
		waitUntil("the rows", () -> records.mLasts.size() == 2);
		row(records, 0).findViewById(R.id.records_item_tv_arrow).performClick();
		RecordDetailActivity detail = startNext(RecordDetailActivity.class);
		waitUntil("the calls", () -> detail.mListView.getAdapter().getCount() == 2);
		assertEquals("张三", detail.tvName.getText().toString());
		detail.btnAddContact.performClick();
		PhoneContact contact = (PhoneContact) next().getSerializableExtra("serializable_PHONE_CONTACT");
		// The new contact is offered with the record's number.
		assertEquals(Arrays.asList(FRIEND), contact.getNumbersList());
		contact.setDesplayName("张三");
		// Stored with spaces, the number still matches, so the rebuilt detail hides add and offers
		// edit instead.
		contact.setNumbersList(Arrays.asList("139 0000 1111"));
		new ContactService(app).addContact(contact);
		RecordDetailActivity again = Robolectric.buildActivity(RecordDetailActivity.class, detail.getIntent()).setup().get();
		assertEquals(View.GONE, again.btnAddContact.getVisibility());
		again.btnEditContact.performClick();
		Intent edit = next();
		// contact_type true marks the edit of an existing contact.
		assertTrue(edit.getBooleanExtra("contact_type", false));
		assertEquals("张三", ((PhoneContact) edit.getSerializableExtra("serializable_PHONE_CONTACT")).getDesplayName());
		detail.llSendMsg.performClick();
		assertEquals(FRIEND, next().getStringExtra("contactNumber"));
		detail.llOutgoing.performClick();
		// The number is still unregistered, so calling from the detail screen leads to the
		// real-name notice.
		next(RegisterNameActivity.class);

		detail.btnClearAll.performClick();
		confirm();
		waitUntil("the clear", () -> detail.noData.getText().toString().equals("没有数据!"));
		assertEquals(0, new CallRecordDaoImpl(app).findByNumber(FRIEND).size());
		// Clearing removes only the records of the number shown.
		assertEquals(1, new CallRecordDaoImpl(app).findByNumber(OTHER).size());
	}

	@Test
	public void callHistoryComesFromTheServerAndIsKeptForOffline() {
		login(server, USER);
		String vp = claim();
		server.setPaid(vp, 1000);
		server.setRegistered(vp);
		MainFramwork main = main(1);
		CallRecordsDetailActivity empty = Robolectric.buildActivity(CallRecordsDetailActivity.class).setup().get();
		// With no calls yet, the history shows its empty view.
		waitUntil("the empty history", () -> empty.findViewById(R.id.records_tv_nodata).getVisibility() == View.VISIBLE);
		for (String number : new String[] { FRIEND, OTHER }) {
			call(main, number);
			next();
		}
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.personal_setting_rl_callrecords).performClick();
		CallRecordsDetailActivity history = startNext(CallRecordsDetailActivity.class);
		waitUntil("the history", () -> history.mShowRecordList.size() == 2);
		assertEquals(OTHER, history.mShowRecordList.get(0).getCalledNo());
		// Newest first, and each row the server returns is also kept under the virtual number.
		assertEquals(2, new CallHistoryDaoImpl(app).findByNumber(vp).size());
		call(main, "02812345678");
		next();
		// Pulling down refreshes from the server and brings the newest call to the top.
		pull(history.prlvList, 10, 400);
		waitUntil("the newer call", () -> history.mShowRecordList.get(0).getCalledNo().equals("02812345678"));

		// offline the kept rows are shown 20 at a time
		List<RecordDetail> kept = new ArrayList<RecordDetail>();
		for (int i = 0; i < 25; i++) {
			RecordDetail d = new RecordDetail();
			d.setStreamNum(String.valueOf(5000 + i));
			d.setCalledNo(FRIEND);
			// All 25 rows share one start time; the offline list begins with the last one
			// inserted, 5024.
			d.setStartTime("20240101120000");
			kept.add(d);
		}
		new CallHistoryDaoImpl(app).insertAll(kept);
		// With the network gone, the screen reads only the kept rows.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CallRecordsDetailActivity offline = Robolectric.buildActivity(CallRecordsDetailActivity.class).setup().get();
		assertEquals(20, offline.mShowRecordList.size());
		assertEquals("5024", offline.mShowRecordList.get(0).getStreamNum());
		ListView list = (ListView) offline.prlvList.getChildAt(0);
		list.setSelection(19);
		// Scrolls to the last row of the first page of 20, so that the pull below counts as
		// reaching the end.
		waitUntil("the end of the list", () -> list.getLastVisiblePosition() == 19);
		pull(offline.prlvList, 400, 10);
		// 28 is the 25 rows inserted plus the 3 kept from the server answers, all shown once the
		// second page is loaded.
		assertEquals(28, offline.mShowRecordList.size());
	}
}
