/*
 * Robolectric tests drive the contacts screens through the app's own activities, checking list
 * order, the details, add and edit screens, the login and virtual-number gates, and how contact
 * names are matched on call records and message threads. Each test gets a fresh stub server and
 * registered device providers from setUp, then seeds the phone with contacts through
 * ContactService. Screens are opened by clicking and then picking up the intent that was started.
 * Helpers that read the latest dialog or the next started intent rely on being called right after
 * the click that produced it. claimNumber must follow a login, because it takes the screen the
 * login opens.
 */
package com.talrovik.fiveonenumber.app.activity;

import static com.talrovik.fiveonenumber.AppTestSupport.login;
import static com.talrovik.fiveonenumber.AppTestSupport.startNext;
import static com.talrovik.fiveonenumber.AppTestSupport.startWithCarrierUsers;
import static com.talrovik.fiveonenumber.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.device.DeviceProviders;
import com.talrovik.fiveonenumber.server.StubServer;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.service.ContactService;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.prefs.PreferencesHelper;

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

import java.util.ArrayList;
import java.util.Arrays;

/** The contacts tab, a contact's details, adding and editing contacts, contacts' names on records and threads. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

	/**
	 * Single application shared by every helper: contacts are written to it, and started intents
	 * are read from its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so tests can log in against it and mark a claimed virtual number as paid.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Paired with stopServer, so each test starts on a new server and no state carries over
		// between tests.
		server = startWithCarrierUsers();
		DeviceProviders.register();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** A contact already in the phone. */
	private void phoneContact(String name, String... numbers) {
		// Wrapping the numbers in an ArrayList gives a resizable list, since Arrays.asList returns
		// a fixed-size one.
		PhoneContact contact = new PhoneContact();
		contact.setDesplayName(name);
		contact.setNumbersList(new ArrayList<String>(Arrays.asList(numbers)));
		new ContactService(app).addContact(contact);
	}

	private ContactDetailsActivity details(String number) {
		// Uses the same extra key that the add/edit screen's result intent carries the contact
		// under; the contact is looked up by any one of its numbers.
		Intent intent = new Intent(app, ContactDetailsActivity.class)
				.putExtra("serializable_PHONE_CONTACT", SessionManager.findContact(app, number));
		// setup() runs create, start and resume, so the views can be queried straight away.
		return Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
	}

	private static View row(ListView list, int i, int id) {
		// Idling the main looper first lets posted layout work run, so the list has children; i
		// counts laid-out rows, not adapter positions beyond them.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i).findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertStarted(Class<?> expected) {
		// Pops the intent, so consecutive assertions must follow the order in which the activities
		// were started.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	private static String shownDialogMessage() {
		// Reads only the most recent dialog, so an older dialog that is still open is not seen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.dialog_confirm_tv_message)).getText().toString();
	}

	private static void confirmLatestDialog(String message) {
		assertEquals(message, shownDialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn_first).performClick();
	}

	private static void pressBack(Activity activity) {
		// Both halves are sent, since an Activity acts on Back at the key-up that follows a
		// tracked key-down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** After a login with a number on the carrier's network, claims the first number on offer on the screen the app opens. */
	private String claimNumber() {
		Choose51NumberActivity choose = startNext(Choose51NumberActivity.class);
		ListView numbers = (ListView) choose.findViewById(R.id.choosenumber_lv_numbers);
		// The offered numbers arrive asynchronously from the server, so the test waits for the
		// list to fill before tapping the first row.
		waitUntil("the numbers on offer", () -> numbers.getChildCount() > 0);
		numbers.performItemClick(numbers.getChildAt(0), 0, 0);
		// Confirms the claim dialog that the tap opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn_first).performClick();
		// The claim completes asynchronously; the session holds the number only once the server
		// has answered.
		waitUntil("the claimed number", () -> SessionManager.getVirtualPhoneNumber() != null);
		return SessionManager.getVirtualPhoneNumber();
	}

	@Test
	public void contactsTabListsByLetterAndRefreshesAfterEditAndDelete() {
		// A mix of Chinese and Latin names, with one contact holding two numbers, exercises the
		// pinyin grouping.
		phoneContact("张三", "13800000001");
		phoneContact("李四", "13800000002", "13800000003");
		phoneContact("Amy", "13800000004");
		phoneContact("Lu Liu", "13800000005");
		ActivityController<MainFramwork> controller = Robolectric.buildActivity(MainFramwork.class).setup();
		MainFramwork main = controller.get();
		main.btnContact.performClick();
		// Page index 2 is the contacts page of the pager.
		assertEquals(2, main.mViewPager.getCurrentItem());
		ListView list = (ListView) main.findViewById(R.id.contacts_lv_contacts);
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			View item = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) item.findViewById(R.id.contacts_tv_group_title);
			// Builds "title:name", leaving the title empty when it is hidden, so "Lu Liu" becomes
			// ":Lu Liu" because it follows 李四 under the same letter L.
			shown[i] = (title.getVisibility() == View.VISIBLE ? title.getText() : "") + ":"
					+ ((TextView) item.findViewById(R.id.contacts_tv_item_name)).getText();
		}
		// by letter of the name's pinyin, then by the whole pinyin in any case; a letter's title over its first name only
		assertEquals(Arrays.asList("A:Amy", "L:李四", ":Lu Liu", "Z:张三"), Arrays.asList(shown));
		main.findViewById(R.id.contacts_btn_search).performClick();
		// Consumes the search screen's intent, so the next started activity is the one opened by
		// the row tap.
		startNext(SearchContactsActivity.class);

		// edit: the details screen answers 2, and the list shows the new name
		list.performItemClick(null, 3, 3);
		ContactDetailsActivity details = startNext(ContactDetailsActivity.class);
		// Pausing the main screen while the details screen is in front lets the later resume show
		// whether the list refreshes.
		controller.pause();
		assertEquals("张三", text(details, R.id.contacts_tv_detail_name));
		details.findViewById(R.id.contacts_btn_detail_edit).performClick();
		// Peeked rather than popped: startNext still needs the intent, and receiveResult needs it
		// to match the request.
		Intent toEdit = shadowOf(app).peekNextStartedActivity();
		ContactAddOrEditActivity edit = startNext(ContactAddOrEditActivity.class);
		assertEquals("编辑联系人", text(edit, R.id.contacts_tv_name));
		((EditText) edit.findViewById(R.id.contacts_et_edit_name)).setText("张山");
		edit.findViewById(R.id.contacts_btn_add_confirm).performClick();
		assertEquals(2, shadowOf(edit).getResultCode());
		// The result is handed over manually because the two activities were built separately and
		// Robolectric does not route results between them.
		shadowOf(details).receiveResult(toEdit, 2, shadowOf(edit).getResultIntent());
		assertEquals("张山", text(details, R.id.contacts_tv_detail_name));
		details.findViewById(R.id.contacts_detail_btn_back).performClick();
		assertEquals(2, shadowOf(details).getResultCode());
		// Resuming is what makes the list reload; the edited name appears at the same position 3.
		controller.resume();
		assertEquals("张山", ((PhoneContact) list.getAdapter().getItem(3)).getDesplayName());
		assertEquals(4, list.getAdapter().getCount());

		// delete: the confirm button removes the contact from the phone, answers 3, and the list drops it
		list.performItemClick(null, 1, 1);
		details = startNext(ContactDetailsActivity.class);
		controller.pause();
		details.findViewById(R.id.contacts_btn_detail_more).performClick();
		details.findViewById(R.id.contacts_tv_delete).performClick();
		confirmLatestDialog("确认删除联系人吗？");
		assertTrue(details.isFinishing());
		assertEquals(3, shadowOf(details).getResultCode());
		assertNull(SessionManager.findContact(app, "13800000003"));
		controller.resume();
		// Three contacts remain, so the no-data view stays hidden.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.contacts_tv_nodata).getVisibility());
	}

	@Test
	public void detailsNumbersCallWriteAndBlacklistBehindTheGates() {
		phoneContact("李四", "13800000002", "13800000003");
		phoneContact("Amy", "13800000004");
		ContactDetailsActivity details = details("13800000002");
		ListView numbers = (ListView) details.findViewById(R.id.contacts_lv_detail_numbers);
		// Row 1 is the contact's second number, shown grouped as 3-4-4 digits.
		assertEquals("138-0000-0003", ((TextView) row(numbers, 1, R.id.contacts_detail_number)).getText().toString());

		// logged out: calling, writing and blacklisting each open the login
		row(numbers, 1, R.id.contacts_detail_number).performClick();
		assertStarted(LoginActivity.class);
		row(numbers, 1, R.id.contacts_detail_message).performClick();
		assertStarted(LoginActivity.class);
		details.findViewById(R.id.contacts_btn_detail_more).performClick();
		details.findViewById(R.id.contacts_tv_add_blacklist).performClick();
		// Tapping the blacklist item also closes the more panel before the login opens.
		assertEquals(View.GONE, details.findViewById(R.id.contacts_ll_more).getVisibility());
		assertStarted(LoginActivity.class);

		// logged in without a number: offered one; then claimed
		login(server, "13312345678");
		row(numbers, 1, R.id.contacts_detail_message).performClick();
		assertEquals("您还没有小号，马上领取？", shownDialogMessage());
		// Dismissed so that the next latest dialog is the one raised by the blacklist tap.
		ShadowDialog.getLatestDialog().dismiss();
		details.findViewById(R.id.contacts_tv_add_blacklist).performClick();
		assertEquals("您还没有小号，马上领取？", shownDialogMessage());
		String virtualPhone = claimNumber();

		// a tapped number is called through the (paid) virtual number
		server.setPaid(virtualPhone, 1000);
		row(numbers, 1, R.id.contacts_detail_number).performClick();
		// A one-element array lets the lambda hand the started intent back out.
		Intent[] call = new Intent[1];
		// The call starts only after an asynchronous check, hence the wait.
		waitUntil("the call", () -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		// The dialled number is the virtual one, not the contact's 13800000003.
		assertEquals("tel:" + virtualPhone, call[0].getDataString());

		// the message button opens the thread with that number
		row(numbers, 1, R.id.contacts_detail_message).performClick();
		Intent thread = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("李四", thread.getStringExtra("contactName"));
		assertEquals("13800000003", thread.getStringExtra("contactNumber"));
		// outside the carrier's network a number not yet registered is sent to registration
		new PreferencesHelper(app).put("user_cnet", 0);
		row(numbers, 0, R.id.contacts_detail_message).performClick();
		assertStarted(RegisterNameActivity.class);

		// blacklist: a chooser for several numbers, the chosen one goes on
		details.findViewById(R.id.contacts_tv_add_blacklist).performClick();
		assertTrue(details.mSelectPopWindow.isShowing());
		ListView choices = (ListView) details.mSelectPopWindow.getContentView().findViewById(R.id.popwindow_lv);
		// Position 1 picks the second number, 13800000003, which the blacklist intent then
		// carries.
		choices.performItemClick(null, 1, 1);
		assertFalse(details.mSelectPopWindow.isShowing());
		Intent blacklist = shadowOf(app).getNextStartedActivity();
		assertEquals(AddContactToBlacklistActivity.class.getName(), blacklist.getComponent().getClassName());
		assertEquals("13800000003", blacklist.getStringExtra("contactNumber"));
		assertEquals("李四", blacklist.getStringExtra("contactName"));
		// one number: straight on
		details("13800000004").findViewById(R.id.contacts_tv_add_blacklist).performClick();
		assertEquals("13800000004", shadowOf(app).getNextStartedActivity().getStringExtra("contactNumber"));
	}

	@Test
	public void dialPadAddsContactWithItsNumbers() {
		MainFramwork main = Robolectric.buildActivity(MainFramwork.class).setup().get();
		// The number typed on the dial pad becomes the first row of the new contact.
		main.etInputNumber.setText("13800000009");
		main.findViewById(R.id.main_btn_dial_add_contact).performClick();
		ContactAddOrEditActivity edit = startNext(ContactAddOrEditActivity.class);
		assertEquals("新建联系人", text(edit, R.id.contacts_tv_name));
		ListView rows = (ListView) edit.findViewById(R.id.contacts_lv_edit_numbers);
		assertEquals("138-0000-0009", ((EditText) row(rows, 0, R.id.contacts_et_edit_item_number)).getText().toString());

		// the name and a number are required
		edit.findViewById(R.id.contacts_btn_add_confirm).performClick();
		// Confirming with an empty name is refused with this toast.
		assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
		// 32 characters at most, a Chinese one counting two
		EditText name = (EditText) edit.findViewById(R.id.contacts_et_edit_name);
		// Seventeen Chinese characters count 34, over 32, so the whole input is rejected and the
		// field stays empty.
		name.setText("一二三四五六七八九十一二三四五六七");
		assertEquals("", name.getText().toString());
		// at the limit, typing over a selection replaces it
		name.setText("一二三四五六七八九十一二三四五六");
		name.getText().replace(0, 1, "甲");
		assertEquals("甲二三四五六七八九十一二三四五六", name.getText().toString());
		name.setText("王五");

		// up to 5 rows; a removed row goes, blank rows are dropped, digits are kept
		for (int i = 1; i < 5; i++) {
			edit.findViewById(R.id.contacts_btn_add_number).performClick();
			((EditText) row(rows, i, R.id.contacts_et_edit_item_number)).setText(i == 3 ? "" : "028 1234 567" + i);
		}
		// With 5 rows the add button hides.
		assertEquals(View.GONE, edit.findViewById(R.id.contacts_ll_edit_add).getVisibility());
		// Removes row 2 (…5672), which brings the add button back; what remains is 13800000009,
		// …5671, a blank row and …5674.
		row(rows, 2, R.id.contacts_btn_edit_item_reduce).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.contacts_ll_edit_add).getVisibility());
		edit.findViewById(R.id.contacts_btn_add_confirm).performClick();

		assertTrue(edit.isFinishing());
		// Result code 1 marks a new contact, against 2 for an edit and 3 for a delete in the first
		// test.
		assertEquals(1, shadowOf(edit).getResultCode());
		PhoneContact sent = (PhoneContact) shadowOf(edit).getResultIntent().getSerializableExtra("serializable_PHONE_CONTACT");
		// The sort key is the first letter of the pinyin of 王.
		assertEquals("W", sent.getSortKey());
		PhoneContact saved = SessionManager.findContact(app, "13800000009");
		assertEquals("王五", saved.getDesplayName());
		// Spaces are stripped and the blank row is dropped, keeping the rows in order.
		assertEquals(Arrays.asList("13800000009", "02812345671", "02812345674"), saved.getNumbersList());
	}

	@Test
	public void backAsksBeforeDiscardingAnEdit() {
		phoneContact("李四", "13800000002");
		ContactDetailsActivity details = details("13800000002");
		details.findViewById(R.id.contacts_btn_detail_edit).performClick();
		ContactAddOrEditActivity edit = startNext(ContactAddOrEditActivity.class);
		// Even without any typing, the edit screen for an existing contact asks before closing.
		pressBack(edit);
		assertFalse(edit.isFinishing());
		confirmLatestDialog("你确定要放弃当前编辑吗？");
		assertTrue(edit.isFinishing());

		AddContactToBlacklistActivity blacklist = Robolectric.buildActivity(AddContactToBlacklistActivity.class,
				new Intent(app, AddContactToBlacklistActivity.class).putExtra("contactName", "李四")
						.putExtra("contactNumber", "13800000002")).setup().get();
		pressBack(blacklist);
		assertFalse(blacklist.isFinishing());
		confirmLatestDialog("你确定要放弃当前编辑吗？");
		assertTrue(blacklist.isFinishing());
		// nothing typed: Back closes at once
		ContactAddOrEditActivity empty = Robolectric.buildActivity(ContactAddOrEditActivity.class).setup().get();
		pressBack(empty);
		assertTrue(empty.isFinishing());
	}

	@Test
	public void contactsNamesShowOnRecordsAndThreads() {
		// stored the way phones often keep them, with spaces
		phoneContact("王五", "138 0000 0001");
		login(server, "13312345678");
		// The login opens the number-choosing screen, which claimNumber then works through.
		String virtualPhone = claimNumber();
		server.setPaid(virtualPhone, 1000);
		MainFramwork main = Robolectric.buildActivity(MainFramwork.class).setup().get();
		main.etInputNumber.setText("13800000001");
		main.findViewById(R.id.main_btn_dial_call).performClick();
		// Waits for the started call, which confirms the call went through the paid virtual
		// number.
		waitUntil("the call", () -> shadowOf(app).getNextStartedActivity() != null);
		// the phone's part: the outgoing call, then its entry in the call log
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, virtualPhone));
		// Idling delivers the broadcast before the call log entry is written.
		shadowOf(Looper.getMainLooper()).idle();
		ContentValues call = new ContentValues();
		// The log records the virtual number, yet the record shows 王五: the app ties it back to the
		// dialled 13800000001 and matches that against the stored "138 0000 0001".
		call.put(CallLog.Calls.NUMBER, virtualPhone);
		call.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		ListView records = (ListView) main.findViewById(R.id.records_lv_records);
		// The record list fills asynchronously once the call log changes.
		waitUntil("the record", () -> records.getAdapter().getCount() == 1);
		View record = records.getAdapter().getView(0, null, records);
		assertEquals("王五", ((TextView) record.findViewById(R.id.records_item_tv_name)).getText().toString());

		// a thread opened by number shows the contact's name
		MessageDetailActivity thread = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent(app, MessageDetailActivity.class).putExtra("contactNumber", "13800000001")).setup().get();
		assertEquals("王五", text(thread, R.id.msg_detail_tv_name));
	}
}
