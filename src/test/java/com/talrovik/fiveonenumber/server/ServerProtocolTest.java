package com.talrovik.fiveonenumber.server;

import static com.talrovik.fiveonenumber.AppTestSupport.login;
import static com.talrovik.fiveonenumber.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;

import com.talrovik.fiveonenumber.app.activity.MainFramwork;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.prefs.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's own HTTP layer against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void codeAndLoginGiveTheSessionTheServersKey() {
		login(server, "13812345678");

		assertEquals(server.userKey("13812345678"), SessionManager.getUserKey());
		assertEquals("13812345678", SessionManager.getUserNumber());
	}

	@Test
	public void staleKeyIsAnswered1003AndClearsTheSession() {
		login(server, "13812345678");
		new PreferencesHelper(app).put("user_key", "stale-key");

		// the main screen's start logs in again with the stored key
		Robolectric.buildActivity(MainFramwork.class).setup();

		waitUntil("the session to be cleared", () -> SessionManager.getUserKey() == null);
		assertNull(SessionManager.getUserNumber());
	}

	@Test
	public void updateCheckShowsTheServersVersion() {
		Robolectric.buildActivity(MainFramwork.class).setup();

		waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(shadowTitle(dialog)), String.valueOf(shadowTitle(dialog)).contains("1.1"));
	}

	private static CharSequence shadowTitle(Dialog dialog) {
		return org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getTitle();
	}
}
