package com.talrovik.fiveonenumber;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrovik.fiveonenumber.app.activity.Choose51NumberActivity;
import com.talrovik.fiveonenumber.app.activity.LoginActivity;
import com.talrovik.fiveonenumber.server.StubServer;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What the tests share: a server with carrier users, waiting for the app's tasks, following started activities, logging in, claiming a number. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the server on the shipped seed with carrier prefixes 133 and 189: those numbers log in as cNet 1. */
	public static StubServer startWithCarrierUsers() throws IOException {
		JsonObject seed = JsonParser.parseString(Files.readString(Paths.get(StubServer.SEED))).getAsJsonObject();
		seed.add("carrierPrefixes", JsonParser.parseString("[\"133\", \"189\"]"));
		Path file = Files.createTempFile("seed", ".json");
		file.toFile().deleteOnExit();
		Files.writeString(file, seed.toString());
		return StubServer.start(file.toString());
	}

	/** Stores the session a login leaves: user 13812345678 (key "key") with one number of 成都, its own access code. */
	public static void saveSession(String virtualPhone) {
		VirtualPhone phone = new VirtualPhone();
		phone.setVirtualPhone(virtualPhone);
		phone.setAccessCode(virtualPhone);
		phone.setAreaName("成都");
		User user = new User();
		user.setUserNo("13812345678");
		user.setUserKey("key");
		user.setVirtualPhoneList(new ArrayList<>(Arrays.asList(phone)));
		SessionManager.saveUser(RuntimeEnvironment.getApplication(), user);
	}

	/** Runs the main looper (and lets the app's background tasks finish) until the condition holds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Waits for the next activity the app starts, checks its class and starts it as the system would. */
	public static <T extends Activity> T startNext(Class<T> expected) {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		waitUntil("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertTrue(next[0].toString(), next[0].getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	/** Logs in on the login screen with the code the server sent; returns the screen. */
	public static LoginActivity login(StubServer server, String userNo) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.login_act_user)).setText(userNo);
		login.findViewById(R.id.login_btn_verification).performClick();
		waitUntil("the code", () -> server.lastCode(userNo) != null);
		((android.widget.EditText) login.findViewById(R.id.login_et_verification)).setText(server.lastCode(userNo));
		login.findViewById(R.id.login_btn_login).performClick();
		waitUntil("the login", () -> server.userKey(userNo) != null && server.userKey(userNo).equals(SessionManager.getUserKey()));
		return login;
	}

	/** Claims the first number on offer in 成都 on the number chooser (logged in); returns it. */
	public static String claim() {
		Choose51NumberActivity choose = Robolectric.buildActivity(Choose51NumberActivity.class,
				new Intent().putExtra("areaId", "510100").putExtra("areaName", "成都")).setup().get();
		ListView list = choose.findViewById(R.id.choosenumber_lv_numbers);
		waitUntil("the numbers", () -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn_first).performClick();
		waitUntil("the claim", () -> SessionManager.getVirtualPhoneNumber() != null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return SessionManager.getVirtualPhoneNumber();
	}
}
