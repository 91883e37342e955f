package com.talrovik.fiveonenumber.dataservice;

import static com.talrovik.fiveonenumber.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.talrovik.fiveonenumber.device.DeviceProviders;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.dao.CallRecordDaoImpl;
import com.talrovik.fiveonenumber.xj.dao.MessageDaoImpl;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.service.ContactService;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.prefs.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Moving the old version's xUtils.db into the new stores and the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class MoveDataJobsTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void phone() {
		DeviceProviders.register();
		// the phone already knows one of the old contacts, under another name
		PhoneContact known = new PhoneContact();
		known.setDesplayName("Robert");
		known.setNumbersList(Arrays.asList("13900000004"));
		new ContactService(context).addContact(known);
	}

	/** xUtils.db as the old version left it: two messages, one call, two contacts (or its empty tables). */
	void oldDatabase(boolean rows) {
		context.getDatabasePath("xUtils.db").getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("xUtils.db"), null);
		db.execSQL("CREATE TABLE MessageBean (id INTEGER PRIMARY KEY AUTOINCREMENT, read INTEGER, address TEXT,"
				+ " name TEXT, text TEXT, date INTEGER, layoutID INTEGER)");
		db.execSQL("CREATE TABLE CallLogBean (id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
				+ " duration INTEGER, date INTEGER, type INTEGER)");
		db.execSQL("CREATE TABLE ContactBean (id INTEGER PRIMARY KEY AUTOINCREMENT, displayName TEXT, phoneNum TEXT)");
		if (!rows) {
			db.close();
			return;
		}
		String message = "INSERT INTO MessageBean (read, address, name, text, date, layoutID) VALUES (?, ?, ?, ?, ?, ?)";
		db.execSQL(message, new Object[] { 1, "13900000001", "13900000001", "sent one", 1000,
				R.layout.pull_to_refresh_header_horizontal });
		db.execSQL(message, new Object[] { 0, "13900000002", "Ann", "received one", 2000, 0 });
		db.execSQL("INSERT INTO CallLogBean (number, name, duration, date, type) VALUES (?, ?, ?, ?, ?)",
				new Object[] { "13900000003", "13900000003", 30, 3000, 3 });
		String contact = "INSERT INTO ContactBean (displayName, phoneNum) VALUES (?, ?)";
		db.execSQL(contact, new Object[] { "Bob", "13900000004" });
		db.execSQL(contact, new Object[] { "Cat", "13900000005" });
		db.close();
	}

	int movedFlag() {
		return new PreferencesHelper(context).get("moved_data", Integer.class);
	}

	/** What a finished move leaves in the new stores and the phone. */
	void assertMoved() {
		List<Message> sent = new MessageDaoImpl(context).findByThreadId("13900000001");
		assertEquals(1, sent.size());
		assertEquals("sent one", sent.get(0).getBody());
		assertEquals(2, sent.get(0).getType());
		Message received = new MessageDaoImpl(context).findByThreadId("13900000002").get(0);
		assertEquals(1, received.getType());
		assertEquals(0, received.getRead());
		assertEquals("Ann", received.getName());
		List<CallRecord> calls = new CallRecordDaoImpl(context).findByNumber("13900000003");
		assertEquals(1, calls.size());
		assertEquals(3, calls.get(0).getType());
		assertEquals(30, calls.get(0).getDuration());

		// the known number's contact is renamed, the new one is added
		assertEquals("Bob", SessionManager.findContactName(context, "13900000004"));
		assertEquals("Cat", SessionManager.findContactName(context, "13900000005"));
		Cursor raw = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
		assertEquals(2, raw.getCount());
		raw.close();
		assertEquals(1, movedFlag());
	}

	/** The move screen copies everything with progress, sets moved_data and answers RESULT_OK. */
	@Test
	public void moveScreenCopiesTheOldDataAndAnswersOk() {
		oldDatabase(true);
		MoveDataActivity move = Robolectric.buildActivity(MoveDataActivity.class).setup().get();
		waitUntil("the move", move::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
		assertEquals(5, move.progressBar.getMax());
		assertEquals(5, move.progressBar.getProgress());
		assertEquals("已完成:100%", move.percentText.getText().toString());
		assertMoved();
		// the screen drops a name that only repeats the number
		assertEquals("", new MessageDaoImpl(context).findByThreadId("13900000001").get(0).getName());
		assertEquals("", new CallRecordDaoImpl(context).findByNumber("13900000003").get(0).getName());
	}

	/** With nothing to move (no old database, or empty tables) the move ends at once. */
	@Test
	public void moveScreenWithoutOldDatabaseAnswersAtOnce() {
		MoveDataActivity move = Robolectric.buildActivity(MoveDataActivity.class).setup().get();
		assertTrue(move.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
		assertNull(move.progressBar);
		assertEquals(1, movedFlag());
		assertFalse(context.getDatabasePath("xUtils.db").exists());

		// an old database with empty tables ends the move at once too, on the screen and in the service
		oldDatabase(false);
		new PreferencesHelper(context).put("moved_data", 0);
		MoveDataActivity empty = Robolectric.buildActivity(MoveDataActivity.class).setup().get();
		waitUntil("the empty move", empty::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());
		assertEquals(1, movedFlag());
		HandleService service = Robolectric.buildService(HandleService.class).create().get();
		waitUntil("the service to stop", () -> shadowOf(service).isStoppedBySelf());
	}

	/** The service copies the same data behind a progress dialog, then stops itself. */
	@Test
	public void serviceCopiesTheOldDataBehindItsDialog() {
		oldDatabase(true);
		HandleService service = Robolectric.buildService(HandleService.class).create().get();
		assertTrue(service.progressDialog.isShowing());
		// one second an item
		waitUntil("half the move", () -> service.done >= 3);
		waitUntil("the move", () -> shadowOf(service).isStoppedBySelf());
		assertFalse(service.progressDialog.isShowing());
		assertEquals(service.progressDialog, ShadowDialog.getLatestDialog());
		assertMoved();
	}
}
