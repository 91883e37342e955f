/*
 * Drives the account screens end to end under Robolectric, against a server started before each
 * test and stopped after it. Each test moves from screen to screen by asserting which activity was
 * started next (startNext), and waits with waitUntil for answers that arrive asynchronously. It
 * then checks what the user sees, such as toasts, dialogs, spans and view states, and what
 * SessionManager and PreferencesHelper have kept. claimNumber and bindCard wrap flows that span
 * several screens, and type, clickItem, waitDialog and clickDialog act on views and on the latest
 * confirm dialog. Session values written by one step are read by the steps after it, so the order
 * of steps inside a test matters.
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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.server.StubServer;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.view.WebActivity;
import com.talrovik.prefs.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: login code, login and its routing, claiming a number, real-name notice, binding a card, session upkeep, agreement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The Robolectric application; the tests read and steer its preferences, its system services
	 * and its shadow's queue of started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets its own server here; tests that need carrier users replace it with the
		// one startWithCarrierUsers returns.
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		// stop is static, so it also ends a server that a test swapped in for the one started
		// above.
		StubServer.stop();
	}

	@Test
	public void loginCodeIsRefusedForBadNumbersCountsDownAndReportsFailures() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Too few digits: the code button refuses with a toast, and the login button refuses with
		// the mobile-error string.
		type(login, R.id.login_act_user, "138-123");
		login.findViewById(R.id.login_btn_verification).performClick();
		assertEquals("手机号码有误，请重新输入!", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals(login.getString(R.string.login_msg_mobile_error), ShadowToast.getTextOfLatestToast());

		// Dashes are accepted, and the server files the code under the bare digits, so the screen
		// sends the number without them.
		type(login, R.id.login_act_user, "138-1234-5678");
		login.findViewById(R.id.login_btn_verification).performClick();
		waitUntil("the code", () -> server.lastCode("13812345678") != null);
		Button getCode = login.findViewById(R.id.login_btn_verification);
		// While the countdown runs, the button shows seconds and stays disabled.
		waitUntil("the countdown", () -> getCode.getText().toString().endsWith("秒") && !getCode.isEnabled());

		// a wrong code: the server's refusal is shown and no session is kept
		type(login, R.id.login_et_verification, server.lastCode("13812345678").equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.login_btn_login).performClick();
		waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(SessionManager.getUserKey());

		// 1050 (the server's refusal to send): its text reaches the error dialog, the button works again
		new VerificationCodeCallback(login).callback(State.FAILURE.setCode(1050).setMsg("验证码发送过于频繁"), null);
		assertEquals("验证码发送过于频繁", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The button being enabled again shows that the failure ended the countdown.
		assertTrue(getCode.isEnabled());
	}

	@Test
	public void loginAnswerWithoutDataIsAFailure() {
		// A first login leaves a session; answerWithoutData then makes the server's next login
		// answer carry no data.
		login(server, "13812345678");
		// Clears the toasts of the first login so that the wait below can only match the new one.
		ShadowToast.reset();
		server.answerWithoutData("login");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_act_user, "13812345678");
		login.findViewById(R.id.login_btn_verification).performClick();
		waitUntil("the code", () -> server.lastCode("13812345678") != null);
		type(login, R.id.login_et_verification, server.lastCode("13812345678"));
		login.findViewById(R.id.login_btn_login).performClick();
		waitUntil("the failed login", () -> "响应数据异常!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newUserClaimsANumberAndTheRealNameNoticeLeadsToMapAndPersonalPage() {
		String number = claimNumber("13812345678");

		// the login kept the user and the SIM; the claim kept the new number
		assertEquals("13812345678", SessionManager.getUserNumber());
		// The SIM id is stored at login; sessionIsRecheckedAndDroppedOnStaleKeyOrOtherSim later
		// changes it to force a logout.
		assertTrue(new PreferencesHelper(app).get("sim_card_id", String.class) != null);
		assertEquals("17002800007", number);
		// Once claimed, the number is no longer among those the server offers for that area.
		assertFalse(server.numbersOnOffer("510100", 1).contains(number));

		RegisterNameActivity notice = startNext(RegisterNameActivity.class);
		TextView intro = notice.findViewById(R.id.login_register_tv_intro);
		String deadline = new PreferencesHelper(app).get("deadline", String.class);
		// The intro quotes the deadline kept in preferences; the intro text is passed as the
		// failure message so a mismatch shows it.
		assertTrue(intro.getText().toString(), deadline != null && intro.getText().toString().contains(deadline));
		Spanned text = (Spanned) intro.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		// Exactly one link, spanning the city name; clicking it opens the map search.
		assertEquals(1, links.length);
		assertEquals("成都", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		links[0].onClick(intro);
		startNext(PoiSearchActivity.class);

		notice.findViewById(R.id.login_btn_register_51number_effect).performClick();
		MainFramwork main = startNext(MainFramwork.class);
		// Page 3 is the personal page, and the dial pad must end up hidden there.
		assertEquals(3, main.mViewPager.getCurrentItem());
		waitUntil("the page uncovered", () -> main.llDialLayout.getVisibility() == View.GONE);
		assertTrue(notice.isFinishing());
	}

	@Test
	public void carrierUserClaimsInHomeAreaThenLogsInStraightToMain() throws Exception {
		server = startWithCarrierUsers();
		login(server, "18980001234");
		Choose51NumberActivity choose = startNext(Choose51NumberActivity.class);
		// The carrier user's home area reaches the picker as areaId, so the area list that
		// claimNumber walks through is skipped.
		assertEquals("510100", choose.getIntent().getStringExtra("areaId"));
		waitUntil("the numbers", () -> choose.m51Numbers.size() == 3);
		clickItem(choose, R.id.choosenumber_lv_numbers, 0);
		clickDialog();
		// The first click confirms the pick; the button of the success dialog then leads on to the
		// main screen.
		waitDialog("小号申请成功");
		assertEquals("17002809001", SessionManager.getVirtualPhoneNumber());
		clickDialog();
		startNext(MainFramwork.class);

		// the same user again, now with a number: straight to the main screen
		login(server, "18980001234");
		startNext(MainFramwork.class);

		// a home area with no numbers left: the server's notice instead of the picker
		login(server, "13308331234");
		Choose51NumberActivity none = startNext(Choose51NumberActivity.class);
		waitUntil("the notice", () -> "该地区暂无可选号码".equals(none.tvNotice.getText().toString()));
		// While the notice shows, the number list stays hidden.
		assertEquals(View.GONE, none.choosenumber_rl_selectNUmber.getVisibility());
	}

	@Test
	public void realCardIsBoundAfterItsCodeAndRefusalsOfferApplyingOrRetrying() throws Exception {
		server = startWithCarrierUsers();
		login(server, "13812345678");
		// Clears the starts the login queued, so that startNext below sees the bind screen first.
		drainStarts();
		Activity choice = Robolectric.buildActivity(ApplyOrBindingNumberActivity.class).setup().get();
		choice.findViewById(R.id.applyorbind_number_btn_bind).performClick();
		BindPhoneNumberActivity bind = startNext(BindPhoneNumberActivity.class);

		// no network: the banner shows and opens the system settings
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the active network can be restored once the banner step is done.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The broadcast makes the screen re-read the network state, which is now empty.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		View banner = bind.findViewById(R.id.login_bind_rl_guide_network);
		waitUntil("the banner", () -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		shadowOf(cm).setActiveNetworkInfo(network);

		// a card off the carrier's network: 1049 offers applying for a number
		type(bind, R.id.login_bind_act_user, "13800001111");
		bind.findViewById(R.id.login_bind_btn_verification).performClick();
		waitDialog("绑定实卡暂支持四川电信用户");
		clickDialog();
		startNext(ChooseAttributionsActivity.class);
		assertTrue(bind.isFinishing());

		bindCard("18980005678");
		ActivePhoneNumber active = startNext(ActivePhoneNumber.class);
		// A bound card becomes the virtual number itself.
		assertEquals("18980005678", SessionManager.getVirtualPhoneNumber());
		active.findViewById(R.id.bind_btn_done).performClick();
		startNext(MainFramwork.class);

		// the same card again: the bind fails and a retry is offered
		bindCard("18980005678");
		waitDialog("绑定失败，重新绑定");
	}

	@Test
	public void sessionIsRecheckedAndDroppedOnStaleKeyOrOtherSim() {
		String number = claimNumber("13812345678");
		// A paid amount of 1234 comes back as the balance string 12.34, that is, the amount
		// divided by 100 with two decimals.
		server.setPaid(number, 1234);
		PreferencesHelper prefs = new PreferencesHelper(app);

		// the main screen's start logs in again with the key and checks the balance
		Robolectric.buildActivity(MainFramwork.class).setup();
		waitUntil("the balance", () -> "12.34".equals(prefs.get("virtual_phone_balance", String.class)));
		// The key login at start stores the key the server holds for the user.
		assertEquals(server.userKey("13812345678"), SessionManager.getUserKey());

		// the push id is sent again when the session announces it: a stale key answers 1003
		stale(prefs, number);
		prefs.put("push_client_id", "push-id");
		app.sendBroadcast(new Intent("com.talrovik.fiveonenumber.sc.update_client_id"));
		waitUntil("the session to be dropped", () -> SessionManager.getUserKey() == null);

		// the network comes back with a stale key: logged out and back on the login screen
		stale(prefs, number);
		// Without this, a start left over from an earlier step could be the one startNext reads.
		drainStarts();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		startNext(LoginActivity.class);
		assertNull(SessionManager.getUserKey());

		// offline after those 1003 refusals: the failed check keeps the new session
		login(server, "13812345678");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Cleared so that the wait below can only see the value written by this start.
		prefs.put("virtual_phone_balance", null);
		Robolectric.buildActivity(MainFramwork.class).setup();
		// With no network the balance check fails and writes "--", yet the new key stays.
		waitUntil("the failed balance", () -> "--".equals(prefs.get("virtual_phone_balance", String.class)));
		assertEquals(server.userKey("13812345678"), SessionManager.getUserKey());
		shadowOf(cm).setActiveNetworkInfo(network);

		// another SIM: the main screen's return logs out, and the key login's late answer keeps it so
		login(server, "13812345678");
		// A SIM id different from the one kept at login.
		prefs.put("sim_card_id", "another-sim");
		prefs.put("virtual_phone_balance", null);
		Robolectric.buildActivity(MainFramwork.class).setup();
		// The logout toast is already shown when the build returns, before the key login answers.
		assertTrue(ShadowToast.showedToast("状态异常，请重新登录！"));
		waitUntil("the balance after the login", () -> "12.34".equals(prefs.get("virtual_phone_balance", String.class)));
		// The late answer still writes the balance, but it does not bring the key back.
		assertNull(SessionManager.getUserKey());
	}

	@Test
	public void agreementOpensFromLoginLinkAndSettingsRow() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Spanned text = (Spanned) ((TextView) login.findViewById(R.id.login_tv_protocol)).getText();
		// The first link in the protocol text; it is clicked with no view passed.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(null);
		WebActivity web = startNext(WebActivity.class);
		assertTrue(web.getIntent().getStringExtra("url").endsWith("/vpn/protocol/userProtocol/android.html"));

		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The settings row opens the same agreement page as the login link.
		settings.findViewById(R.id.personal_setting_rl_user_agreement).performClick();
		web = startNext(WebActivity.class);
		assertTrue(web.getIntent().getStringExtra("url").endsWith("/vpn/protocol/userProtocol/android.html"));
	}

	/** Login, the area list, the first area, the second page of its numbers, the last number, confirm; returns the number kept. */
	private String claimNumber(String userNo) {
		login(server, userNo);
		ChooseAttributionsActivity areas = startNext(ChooseAttributionsActivity.class);
		// Three areas are offered, and the first one is picked.
		waitUntil("the areas", () -> areas.mAreas.size() == 3);
		clickItem(areas, R.id.login_lv_attributions, 0);
		Choose51NumberActivity choose = startNext(Choose51NumberActivity.class);
		assertEquals("新疆.成都", ((TextView) choose.findViewById(R.id.choosenumber_tv_attribute)).getText().toString());
		// The first page holds seven numbers; refresh shows the next page, which holds two, so
		// position 1 is its last.
		waitUntil("the numbers", () -> choose.m51Numbers.size() == 7);
		View refresh = choose.findViewById(R.id.choosenumber_ll_refresh);
		assertTrue(refresh.isEnabled());
		refresh.performClick();
		ListView list = choose.findViewById(R.id.choosenumber_lv_numbers);
		assertEquals(2, list.getAdapter().getCount());
		clickItem(choose, R.id.choosenumber_lv_numbers, 1);
		// Confirms the pick in the dialog; the claim then runs against the server, and the wait
		// below covers it.
		clickDialog();
		waitUntil("the claim", () -> SessionManager.getVirtualPhoneNumber() != null);
		return SessionManager.getVirtualPhoneNumber();
	}

	/** Gets a bind code for the card, types it and confirms the bind. */
	private void bindCard(String card) {
		// Builds the bind screen directly, so a caller need not have navigated to it.
		BindPhoneNumberActivity bind = Robolectric.buildActivity(BindPhoneNumberActivity.class).setup().get();
		type(bind, R.id.login_bind_act_user, card);
		bind.findViewById(R.id.login_bind_btn_verification).performClick();
		// mIsGetCheckCode turns true once the bind code has been requested, and lastCode then
		// returns it.
		waitUntil("the bind code", () -> bind.mIsGetCheckCode);
		type(bind, R.id.login_bind_et_verification, server.lastCode(card));
		bind.findViewById(R.id.login_bind_btn_confirm).performClick();
		// Presses the first button of the dialog raised by the confirm; on success the flow goes
		// on to ActivePhoneNumber.
		clickDialog();
	}

	/**
	 * Writes a key the server does not know, together with the user and the claimed number, so the
	 * next session check gets 1003.
	 */
	private static void stale(PreferencesHelper prefs, String number) {
		prefs.put("user_key", "stale");
		prefs.put("user_number", "13812345678");
		prefs.put("user_51number_number", number);
	}

	private void drainStarts() {
		// The poll itself removes each queued start, so the loop body stays empty until the queue
		// is drained.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void clickItem(Activity activity, int id, int position) {
		ListView list = activity.findViewById(id);
		// Builds the row from the adapter and passes the position as its id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void waitDialog(String text) {
		waitUntil(text, () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Matches the latest dialog only while it is showing and its message contains the
			// text.
			return dialog != null && dialog.isShowing() && ((TextView) dialog.findViewById(R.id.dialog_confirm_tv_message))
					.getText().toString().contains(text);
		});
	}

	private static void clickDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails at once if the latest dialog has closed, rather than clicking a hidden one.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_confirm_btn_first).performClick();
	}
}
