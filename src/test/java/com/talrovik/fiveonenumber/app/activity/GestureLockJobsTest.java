/*
 * Drives the gesture-lock screens under Robolectric with native graphics. Patterns are drawn as
 * synthetic touch strokes, and the pattern view is rendered back to pixels to check its colour.
 * The helpers find whichever pattern view a screen holds and map dot indices 0..8 onto a 3×3 grid
 * centred on it. The tests share the app preferences, where "graphic_lock" says whether the lock
 * is on, and LockPatternUtils, which holds the saved pattern; lockWithPattern seeds both without
 * going through the screens.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.server.StubServer;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.LockPatternUtils;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView;
import com.talrovik.prefs.PreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The gesture lock: set, change, switch off, unlock at the start. Patterns are drawn by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureLockJobsTest {

	/**
	 * The pattern the tests save and draw as the right one; written as a string for decodePattern
	 * it is "01258".
	 */
	private static final int[] PATTERN = {0, 1, 2, 5, 8};
	/**
	 * Compared with the pixel firstDotColour reads; a wrong pattern must show this colour and lose
	 * it after the screen's delay.
	 */
	private static final int RED = 0xFFE53935;

	/**
	 * Built on the Robolectric application, so what it reads and writes is what the screens under
	 * test see.
	 */
	private final PreferencesHelper prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
	/**
	 * Set only by the tests that start a server and null otherwise, so stopServer knows whether to
	 * stop it.
	 */
	private StubServer server;

	@After
	public void stopServer() {
		if (server != null) {
			StubServer.stop();
		}
	}

	/** One stroke through the dots (0 top left .. 8 bottom right) of the screen's pattern view. */
	static void draw(Activity screen, int... dots) {
		LockPatternView view = lockView(screen);
		// The dot spacing is a third of the shorter side, so the grid stays square on a view that
		// is not.
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		for (int i = 0; i < dots.length; i++) {
			// The column is dot % 3 and the row dot / 3, each shifted by -1 so dot 4 sits at the
			// centre; for example, dot 5 on a 300×300 view gives size 100 and x = 150 + (2 - 1) *
			// 100 = 250, y = 150 + (1 - 1) * 100 = 150.
			float x = view.getWidth() / 2f + (dots[i] % 3 - 1) * size;
			float y = view.getHeight() / 2f + (dots[i] / 3 - 1) * size;
			// The first point goes down and every later one moves, so the dots form one unbroken
			// stroke.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The up event ends the stroke; its 0,0 position does not choose a dot, only the earlier
		// points do.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static LockPatternView lockView(Activity screen) {
		// The setup screen has the create view and the unlock screen has the unlock view; the
		// create one is tried first.
		View create = screen.findViewById(R.id.gesturepwd_create_lockview);
		return (LockPatternView) (create != null ? create : screen.findViewById(R.id.gesturepwd_unlock_lockview));
	}

	/** The colour the view shows at the top left dot. */
	static int firstDotColour(Activity screen) {
		LockPatternView view = lockView(screen);
		// The view is drawn into its own ARGB bitmap so a single pixel can be read from it.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		// Uses the same geometry as draw for dot 0: one spacing left of and above the centre.
		return bitmap.getPixel((int) (view.getWidth() / 2f - size), (int) (view.getHeight() / 2f - size));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void idle(int seconds) {
		// Moves the main looper's clock forward, so posts delayed by that much run at once without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Personal page → settings: set a pattern, change it through the unlock screen, switch the lock off. */
	@Test
	public void setChangeAndSwitchOffTheLock() {
		MainFramwork main = Robolectric.buildActivity(MainFramwork.class).setup().get();
		main.btnPersonal.performClick();
		waitUntil("the personal page", () -> main.findViewById(R.id.personal_tv_graphic_lock) != null);
		main.findViewById(R.id.personal_tv_graphic_lock).performClick();
		GraphiclockSettingActivity setting = startNext(GraphiclockSettingActivity.class);
		setting.findViewById(R.id.personal_setting_btn_graphic_lock).performClick();
		// The settings screen starts the setup for a result, so its intent is taken from the
		// shadow and the screen is built by hand.
		Intent request = shadowOf(setting).getNextStartedActivityForResult().intent;
		CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class, request).setup().get();

		// Three dots are fewer than the four needed: the prompt asks again and the next button
		// stays disabled.
		draw(create, 0, 1, 2);
		assertEquals("至少连接4个点，请重试", text(create, R.id.gesturepwd_create_text));
		assertFalse(create.findViewById(R.id.right_btn).isEnabled());
		draw(create, PATTERN);
		create.findViewById(R.id.right_btn).performClick();
		// A different second pattern fails the confirmation and turns the dots red; two seconds
		// later the red is cleared.
		draw(create, 0, 3, 6, 7);
		assertEquals("两次绘制不一致，请重试", text(create, R.id.gesturepwd_create_text));
		assertEquals(RED, firstDotColour(create));
		idle(2);
		assertTrue(firstDotColour(create) != RED);
		draw(create, PATTERN);
		create.findViewById(R.id.right_btn).performClick();

		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());
		// decodePattern("01258") is PATTERN, so this checks that the confirmed pattern was saved.
		assertTrue(LockPatternUtils.getInstance(create).checkPattern(LockPatternUtils.decodePattern("01258")));
		// The result has to be delivered by hand; the settings screen then turns the preference on
		// and shows the change row.
		shadowOf(setting).receiveResult(request, shadowOf(create).getResultCode(), null);
		assertTrue(prefs.get("graphic_lock", Boolean.class));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.personal_setting_rl_graphic_lock).getVisibility());

		// change: the right pattern on the unlock screen opens the setup of a new one
		setting.findViewById(R.id.personal_setting_rl_graphic_lock).performClick();
		// Changing the pattern first asks for the current one, and the right one leads straight to
		// a new setup screen.
		UnlockGesturePasswordActivity unlock = startNext(UnlockGesturePasswordActivity.class);
		draw(unlock, PATTERN);
		CreateGesturePasswordActivity again = startNext(CreateGesturePasswordActivity.class);
		draw(again, 6, 7, 8, 4);
		again.findViewById(R.id.right_btn).performClick();
		draw(again, 6, 7, 8, 4);
		again.findViewById(R.id.right_btn).performClick();
		assertTrue(again.isFinishing());
		assertTrue(LockPatternUtils.getInstance(again).checkPattern(LockPatternUtils.decodePattern("6784")));
		// The new pattern replaces the old one, which no longer matches.
		assertFalse(LockPatternUtils.getInstance(again).checkPattern(LockPatternUtils.decodePattern("01258")));

		// off: the same button, no pattern asked
		setting.findViewById(R.id.personal_setting_btn_graphic_lock).performClick();
		// With the lock on, the same button switches it off and hides the change row.
		assertFalse(prefs.get("graphic_lock", Boolean.class));
		assertEquals(View.GONE, setting.findViewById(R.id.personal_setting_rl_graphic_lock).getVisibility());
	}

	private void lockWithPattern() {
		// Saves the pattern and turns the lock on directly, skipping the setup screens.
		LockPatternUtils.getInstance(RuntimeEnvironment.getApplication()).saveChosenPattern(LockPatternUtils.decodePattern("01258"));
		prefs.put("graphic_lock", true);
	}

	/** Start with the lock on: wrong patterns count down to a lockout, the right one goes on to choosing a number. */
	@Test
	public void unlockAtTheStart() throws Exception {
		// A server with carrier users, because after unlocking the test goes on to load numbers
		// for the signed-in user.
		server = startWithCarrierUsers();
		login(server, "13308001234");
		// Clears what login started, so the startNext calls below see only the splash chain.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		lockWithPattern();
		prefs.put("has_used", true);
		// The splash screen leads through GuideActivity to the unlock screen, in the order the
		// next two startNext calls expect.
		Robolectric.buildActivity(SplashActivity.class).setup();
		startNext(GuideActivity.class);
		UnlockGesturePasswordActivity unlock = startNext(UnlockGesturePasswordActivity.class);

		// Too few dots are reported here by a toast and not in the label.
		draw(unlock, 0, 1);
		assertEquals("至少连接4个点，请重试", ShadowToast.getTextOfLatestToast());
		draw(unlock, 0, 3, 6, 7);
		// The first wrong pattern leaves four tries.
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
		assertEquals(RED, firstDotColour(unlock));
		idle(2);
		assertTrue(firstDotColour(unlock) != RED);
		// Four more wrong patterns use up the tries, and the label reads just "密码错误".
		for (int i = 0; i < 4; i++) {
			draw(unlock, 0, 3, 6, 7);
		}
		assertEquals("密码错误", text(unlock, R.id.gesturepwd_unlock_text));
		// Three seconds later the label shows the lockout message.
		idle(3);
		assertTrue(text(unlock, R.id.gesturepwd_unlock_text).startsWith("错误次数过多，请"));
		// During the lockout even the right pattern starts nothing.
		draw(unlock, PATTERN);
		assertNull(shadowOf(unlock).getNextStartedActivity());
		// After 30 more seconds the prompt is back and the count starts again from four tries
		// left.
		idle(30);
		assertEquals("请绘制解锁图案", text(unlock, R.id.gesturepwd_unlock_text));
		draw(unlock, 0, 3, 6, 7);
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));

		// a stroke over a row or column takes the dot it passes: 0, 2, 8 is 0, 1, 2, 5, 8
		draw(unlock, 0, 2, 8);
		// Unlocking goes on to choosing a number, with the area and the list filled from the
		// server.
		Choose51NumberActivity choose = startNext(Choose51NumberActivity.class);
		assertEquals("新疆.成都", text(choose, R.id.choosenumber_tv_attribute));
		ListView numbers = choose.findViewById(R.id.choosenumber_lv_numbers);
		waitUntil("the numbers of the area", () -> numbers.getAdapter().getCount() > 0);
		assertEquals("17002809001", String.valueOf(numbers.getAdapter().getItem(0)));
	}

	/** The right pattern opens the main screen with a number, and with nobody signed in (the lock then goes off). */
	@Test
	public void rightPatternOpensTheMainScreenOtherwise() {
		lockWithPattern();
		// Signed in with a number: the right pattern opens the main screen and the lock stays on.
		prefs.put("user_key", "key");
		prefs.put("user_51number_number", "17002800001");
		draw(Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get(), PATTERN);
		assertEquals(MainFramwork.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prefs.get("graphic_lock", Boolean.class));

		// Without a user key the same pattern still opens the main screen, but the number is
		// cleared and the lock turned off.
		prefs.put("user_key", null);
		draw(Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get(), PATTERN);
		assertEquals(MainFramwork.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertNull(SessionManager.getVirtualPhoneNumber());
		assertFalse(prefs.get("graphic_lock", Boolean.class));
	}

	/** "Forgot": signed out, the lock off, the login screen opens. */
	@Test
	public void forgotSignsOutAndOpensTheLogin() throws Exception {
		// A plain server is enough here, since "forgot" only needs a signed-in session to clear.
		server = StubServer.start();
		login(server, "13308001234");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		lockWithPattern();
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();

		// "Forgot" starts the login screen, closes the unlock screen, clears the session key,
		// turns the lock off and sets the "login" preference.
		unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();

		startNext(LoginActivity.class);
		assertTrue(unlock.isFinishing());
		assertNull(SessionManager.getUserKey());
		assertFalse(prefs.get("graphic_lock", Boolean.class));
		assertTrue(prefs.get("login", Boolean.class));
	}
}
