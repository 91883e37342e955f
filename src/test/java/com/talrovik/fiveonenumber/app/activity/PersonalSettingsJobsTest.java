/*
 * Robolectric tests drive the personal tab and the screens it opens against a stub HTTP server,
 * which is started before each test and stopped after it. Most tests first log in and claim a
 * number through AppTestSupport. They then build a screen directly or click an entry and collect
 * the activity it started with startNext. Server answers arrive asynchronously, so results are
 * polled with waitUntil rather than read at once. Buttons of ConfirmDialog prompts are pressed
 * through the click helper. Several tests stop the server midway to check how screens show
 * failures.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.AppTestSupport;
import static com.talrovik.fiveonenumber.AppTestSupport.login;
import static com.talrovik.fiveonenumber.AppTestSupport.startNext;
import static com.talrovik.fiveonenumber.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.byl.datepicker.wheelview.WheelView;
import com.talrovik.fiveonenumber.device.DeviceProviders;
import com.talrovik.fiveonenumber.server.StubServer;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.view.WebActivity;
import com.talrovik.net.download.DownloadCallback;
import com.talrovik.net.download.DownloadTask;
import com.talrovik.net.http.ResultCode;
import com.talrovik.prefs.PreferencesHelper;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

/** The personal tab and the screens it opens: settings, blacklist, do-not-disturb periods, help. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsJobsTest {

	/**
	 * Login number passed to the stub server by claim, so every test that claims a number acts as
	 * this one user.
	 */
	private static final String USER = "13812345678";
	/**
	 * Shared Robolectric application used for preferences, SessionManager lookups and reading the
	 * queue of activities started from any screen.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Assigned in start and queried afterwards for seeded balances, numbers put back on offer and
	 * received feedback.
	 */
	private StubServer server;
	/**
	 * Kept in a field so a test can pause and resume the main screen later and make Personal load
	 * its data again.
	 */
	private ActivityController<MainFramwork> mainScreen;

	@Before
	public void start() throws Exception {
		// Each test gets a fresh server, so balances, numbers and feedback recorded by one test do
		// not reach the next.
		server = StubServer.start();
		DeviceProviders.register();
	}

	@After
	public void stop() {
		// Runs after every test, including those that already stopped the server themselves
		// partway through.
		StubServer.stop();
	}

	/** Logs in and claims the first number on offer (unpaid, not registered). */
	private String claim() {
		// Login has to come before the claim, because the claim is made as the logged-in user.
		login(server, USER);
		return AppTestSupport.claim();
	}

	/** Clicks a button of the last ConfirmDialog shown. */
	private static void click(int button) {
		// Walks every dialog shown so far and keeps only the latest ConfirmDialog. Other dialogs,
		// such as TimePickerDialog, are skipped. If no ConfirmDialog was shown, last stays null
		// and the click ends in a NullPointerException.
		Dialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			last = d instanceof ConfirmDialog ? d : last;
		}
		last.findViewById(button).performClick();
	}

	private Personal openPersonal() {
		// setup drives the activity through create, start and resume, so its fragments exist
		// before the tab button is clicked.
		mainScreen = Robolectric.buildActivity(MainFramwork.class).setup();
		MainFramwork main = mainScreen.get();
		main.findViewById(R.id.main_btn_personal).performClick();
		// The cast relies on slot 3 of mFragmentBases holding the Personal fragment. The first
		// test reads slot 0 as CallRecords the same way.
		return (Personal) main.mFragmentBases.get(3);
	}

	@Test
	public void personalPageShowsBalanceSwitchesThePowerAndOpensItsScreens() throws Exception {
		String number = claim();
		// The balance is seeded in hundredths, so 1234 must show as "12.34" on screen and in
		// preferences.
		server.setPaid(number, 1234);
		Personal personal = openPersonal();
		MainFramwork main = (MainFramwork) personal.getActivity();

		// The balance comes from an asynchronous request, so it is polled instead of read right
		// after the fragment opens.
		waitUntil("the balance", () -> personal.mtvBalance.getText().toString().equals("12.34"));
		assertEquals("12.34", new PreferencesHelper(app).get("virtual_phone_balance", String.class));

		// switched off: the server's flag comes back and the records and messages headers dim
		personal.btnPower.performClick();
		waitUntil("the power off", () -> personal.tvState.getText().toString().equals("已关机"));
		// After switching off, the session's stored phone carries power flag 1 from the server,
		// and the call records header text drops to alpha 40.
		assertEquals(1, SessionManager.getVirtualPhone(app).getPowerFlag());
		assertEquals(40, Color.alpha(((CallRecords) main.mFragmentBases.get(0)).tvVirtualPhone.getCurrentTextColor()));

		personal.btnRecharge.performClick();
		// The first button of the recharge prompt leads to a WebActivity titled 充值.
		click(R.id.dialog_confirm_btn_first);
		assertEquals("充值", startNext(WebActivity.class).getIntent().getStringExtra("title"));

		// an unread push message lights the dot
		JSONObject push = new JSONObject().put("type", 2).put("content", new JSONObject()
				.put("number", "").put("time", 1000L).put("body", "aGVsbG8="));
		UMessage message = new UMessage();
		message.custom = push.toString();
		// Delivered through the push agent's own custom-message handler, the same path a real push
		// would take, so the dot lights only through that handler.
		PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, message);
		waitUntil("the push dot", () -> personal.ivPushPoint.getVisibility() == View.VISIBLE);

		// entries and screens are parallel arrays: clicking entries[i] must start screens[i]. Both
		// must keep the same length and order.
		int[] entries = {R.id.personal_ll_push_message, R.id.personal_tv_blacklist, R.id.personal_tv_period,
				R.id.personal_tv_graphic_lock, R.id.personal_tv_setting};
		Class<?>[] screens = {PushMessageActivity.class, BlacklistActivity.class, UserDisturbancePeriod.class,
				GraphiclockSettingActivity.class, SettingActivity.class};
		for (int i = 0; i < entries.length; i++) {
			personal.getView().findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked only
			// against the activity that click started.
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void personalFailuresShowDashesAndOfflineOffersTheSystemSettings() {
		claim();
		Personal personal = openPersonal();
		waitUntil("the balance", () -> personal.mtvBalance.getText().toString().equals("0.00"));

		// With the server down, pausing and resuming makes Personal fetch the balance again. The
		// failed fetch shows "--" and also writes it to preferences.
		StubServer.stop();
		mainScreen.pause().resume();
		waitUntil("the failed balance", () -> personal.mtvBalance.getText().toString().equals("--"));
		assertEquals("--", new PreferencesHelper(app).get("virtual_phone_balance", String.class));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline. The power button then offers the
		// system settings instead of switching, and the state stays 已开机.
		shadowOf(cm).setActiveNetworkInfo(null);
		personal.btnPower.performClick();
		click(R.id.dialog_confirm_btn_first);
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertEquals("已开机", personal.tvState.getText().toString());
	}

	@Test
	public void settingsSwitchesTheSmsNoticeLogsOffTheNumberAndSignsOut() {
		String number = claim();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.personal_setting_iv_notice_switch).performClick();
		// On the notice prompt the second button confirms turning the notice off. The result is
		// checked through the background drawable, not through any stored flag.
		click(R.id.dialog_confirm_btn_second);
		waitUntil("the notice off", () -> noticeSwitch(setting) == R.drawable.ic_settings_msg_notice_closed);
		// a new visit reads the switch from the server
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitUntil("the notice state", () -> noticeSwitch(again) == R.drawable.ic_settings_msg_notice_closed);

		again.findViewById(R.id.personal_setting_rl_user_agreement).performClick();
		assertEquals("用户协议", startNext(WebActivity.class).getIntent().getStringExtra("title"));
		again.findViewById(R.id.personal_setting_rl_callrecords).performClick();
		startNext(CallRecordsDetailActivity.class);

		again.findViewById(R.id.personal_setting_rl_log_off).performClick();
		// Logging off the number clears it from the session and puts it back on offer in area
		// 510100, where the next claim query can find it again.
		click(R.id.dialog_confirm_btn_first);
		startNext(MainFramwork.class);
		assertNull(SessionManager.getVirtualPhoneNumber());
		assertTrue(server.numbersOnOffer("510100", 1).contains(number));
		assertEquals("小号注销成功", ShadowToast.getTextOfLatestToast());

		SettingActivity last = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Signing out clears the user key but leaves the login preference true and turns the
		// graphic lock preference off.
		last.findViewById(R.id.personal_setting_tv_exit).performClick();
		click(R.id.dialog_confirm_btn_first);
		startNext(MainFramwork.class);
		assertNull(SessionManager.getUserKey());
		assertTrue(new PreferencesHelper(app).get("login", Boolean.class));
		assertFalse(new PreferencesHelper(app).get("graphic_lock", Boolean.class));
	}

	private static int noticeSwitch(SettingActivity setting) {
		// The background drawable's source resource id shows which switch image is displayed
		// without comparing bitmaps.
		return shadowOf(setting.ivNoticeSwitch.getBackground()).getCreatedFromResId();
	}

	@Test
	public void settingsFailuresKeepTheSwitchAndShowTheFailedCheck() {
		claim();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.ivNoticeSwitch.performClick();
		click(R.id.dialog_confirm_btn_second);
		waitUntil("the notice off", () -> noticeSwitch(setting) == R.drawable.ic_settings_msg_notice_closed);

		StubServer.stop();
		// The toast count is reset so that the wait below matches only the toast from the failed
		// request.
		ShadowToast.reset();
		setting.ivNoticeSwitch.performClick();
		click(R.id.dialog_confirm_btn_second);
		waitUntil("the failure", () -> ShadowToast.shownToastCount() > 0);
		// After the failed request the tag still holds the closed drawable, so the switch keeps
		// its earlier state.
		assertEquals(R.drawable.ic_settings_msg_notice_closed, setting.ivNoticeSwitch.getTag());

		setting.findViewById(R.id.personal_settng_rl_version_check).performClick();
		waitUntil("the failed check", () -> setting.tvUpdate.getText().toString().equals("检查失败，请稍后再试"));
	}

	@Test
	public void versionCheckDownloadsTheApkAndStartsItsInstall() {
		// Mounted external storage is needed because the update is saved under its updatesdk
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.personal_settng_rl_version_check).performClick();
		waitUntil("the check", () -> setting.tvUpdate.getText().toString().equals("检查完成"));

		// The check dialog's message carries the release notes from the stub server. Its positive
		// button starts the download.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Fixes and faster calls."));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A one-slot array lets the polling lambda store the intent, since a lambda cannot assign
		// a local variable.
		Intent[] install = new Intent[1];
		waitUntil("the install", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The install intent points at a non-empty file in updatesdk under external storage, with
		// the package-archive MIME type.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "updatesdk"), apk.getParentFile());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void updateDownloadAnsweredWithoutTheFileFails() throws Exception {
		// Port 0 lets the system pick a free port. The real port is read back when the download
		// URL is built.
		HttpServer moved = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		moved.createContext("/", ex -> {
			ex.getResponseHeaders().set("Location", "https://updates.example/update/app.apk");
			// Every request gets a 301 redirect with no body (length -1), pointing at an https
			// location, so the download never receives the file.
			ex.sendResponseHeaders(301, -1);
			ex.close();
		});
		moved.start();
		// Another one-slot holder, this time for the result that DownloadTask reports on its own
		// thread.
		ResultCode[] outcome = new ResultCode[1];
		new DownloadTask(app, new File(app.getCacheDir(), "updatesdk/app.apk").getPath(), new DownloadCallback() {
			public void onProgress(int max, int progress) {
			}

			public void onResult(ResultCode result, String savePath) {
				outcome[0] = result;
			}
		}).execute("http://127.0.0.1:" + moved.getAddress().getPort() + "/update/app.apk");
		waitUntil("the download", () -> outcome[0] != null);
		moved.stop(0);
		// A download answered only by a redirect must end as FAILURE rather than success or no
		// result at all.
		assertEquals(ResultCode.FAILURE, outcome[0]);
	}

	@Test
	public void settingsRowsOpenAboutHelpFeedbackAndUseSkills() {
		claim();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.personal_setting_rl_about).performClick();
		// The about screen shows version name "1.0", which is the value this test build carries.
		assertEquals("1.0", startNext(AboutActivity.class).about_tv_versionName.getText().toString());

		setting.findViewById(R.id.personal_setting_rl_skills).performClick();
		UseSkillsActivity skills = startNext(UseSkillsActivity.class);
		skills.findViewById(R.id.setting_skills_btn_netmonitor).performClick();
		// no security app is installed here
		PermissionSettingGuide guide = startNext(PermissionSettingGuide.class);
		// With no security app found, the guide shows its not-found layout and hides the list.
		assertEquals(View.VISIBLE, guide.noFoundLayout.getVisibility());
		assertEquals(View.GONE, guide.listView.getVisibility());
		skills.findViewById(R.id.setting_skills_btn_network).performClick();
		// The network button opens the general system settings screen.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		skills.findViewById(R.id.setting_skills_btn_shortcut).performClick();
		assertTrue(startNext(WebActivity.class).getIntent().getStringExtra("url").endsWith("/vpn/replaceIcon/index.html"));

		setting.findViewById(R.id.personal_setting_rl_help_feedback).performClick();
		HelpAndFeedbackActivity help = startNext(HelpAndFeedbackActivity.class);
		assertTrue(shadowOf((WebView) help.findViewById(R.id.personal_setting_wv_help)).getLastLoadedUrl()
				.endsWith("/vpn/protocol/help/android.html"));
		help.findViewById(R.id.personal_setting_btn_feedback).performClick();
		FeedbackActivity feedback = startNext(FeedbackActivity.class);
		feedback.mbtnConfirm.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// typed special characters are filtered out as they come
		feedback.metFeedbackContent.setText("很好用 😀 ok!");
		assertEquals("很好用ok!", feedback.metFeedbackContent.getText().toString());
		feedback.findViewById(R.id.personal_setting_btn_feedback_back).performClick();
		// The second button of the leave prompt cancels leaving, so the feedback screen stays open
		// with its text.
		click(R.id.dialog_confirm_btn_second);
		assertFalse(feedback.isFinishing());
		feedback.mbtnConfirm.performClick();
		waitUntil("the feedback", feedback::isFinishing);
		// The server must receive exactly the one filtered text, so the empty submit earlier sent
		// nothing.
		assertEquals(Arrays.asList("很好用ok!"), server.feedback());

		// without a number there is no feedback entry
		SessionManager.clearVirtualPhone();
		help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
		assertEquals(View.GONE, help.findViewById(R.id.personal_setting_btn_feedback).getVisibility());
	}

	@Test
	public void blacklistAddsAPickedContactListsItAndRemovesIt() {
		claim();
		BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
		TextView nodata = blacklist.findViewById(R.id.personal_blacklist_tv_nodata);
		waitUntil("the empty list", () -> nodata.getVisibility() == View.VISIBLE);
		blacklist.findViewById(R.id.personal_blacklist_btn_add).performClick();
		AddContactToBlacklistActivity add = startNext(AddContactToBlacklistActivity.class);
		EditText name = add.findViewById(R.id.personal_blacklist_et_name);
		EditText number = add.findViewById(R.id.personal_blacklist_et_number);
		View confirm = add.findViewById(R.id.personal_blacklist_btn_confirm);
		confirm.performClick();
		// The empty check runs first. Name and number are checked together.
		assertEquals("姓名或号码不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("推销😀");
		number.setText("13900001111");
		confirm.performClick();
		// A name with an emoji is refused even when the number is valid.
		assertEquals("姓名不能包含特殊字符及表情", ShadowToast.getTextOfLatestToast());
		// leaving with text asks first
		add.findViewById(R.id.personal_blacklist_btn_add_back).performClick();
		click(R.id.dialog_confirm_btn_second);
		assertFalse(add.isFinishing());

		ContentResolver cr = app.getContentResolver();
		// A raw contact with a name row and a dashed phone row is put into the device provider.
		// The pick result then points at that phone row.
		long raw = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		cr.insert(Data.CONTENT_URI, row(raw, StructuredName.CONTENT_ITEM_TYPE, "Li Si"));
		Uri phone = cr.insert(Data.CONTENT_URI, row(raw, Phone.CONTENT_ITEM_TYPE, "139-0000-2222"));
		add.findViewById(R.id.personal_blacklist_btn_add_from_contacts).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(phone));
		assertEquals("Li Si", name.getText().toString());
		// The picked number is filled in as digits only: "139-0000-2222" becomes "13900002222".
		assertEquals("13900002222", number.getText().toString());
		confirm.performClick();
		waitUntil("the add", add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The second add is filled from the contactName and contactNumber extras and confirmed
		// without any typing.
		AddContactToBlacklistActivity second = Robolectric.buildActivity(AddContactToBlacklistActivity.class,
				new Intent().putExtra("contactName", "王五").putExtra("contactNumber", "13900003333")).setup().get();
		second.findViewById(R.id.personal_blacklist_btn_confirm).performClick();
		waitUntil("the second add", second::isFinishing);

		// Delivering RESULT_OK to the blacklist screen makes it reload from the server, which then
		// holds both entries.
		shadowOf(blacklist).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
		ListView list = blacklist.mlvBlacklist;
		waitUntil("the reloaded list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("Li Si", ((TextView) item.findViewById(R.id.blacklist_tv_item_name)).getText().toString());
		// The list row shows the number with dashes, although the form field held digits only.
		assertEquals("139-0000-2222", ((TextView) item.findViewById(R.id.blacklist_tv_item_number)).getText().toString());
		// both rows removed before the first answer comes
		item.findViewById(R.id.blacklist_btn_item_remove).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.blacklist_btn_item_remove).performClick();
		waitUntil("the removal", () -> list.getAdapter().getCount() == 0 && nodata.getVisibility() == View.VISIBLE);
		assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
	}

	private static ContentValues row(long raw, String mimetype, String data1) {
		// Builds one contacts Data row. DATA1 holds the display name or the phone number,
		// depending on the MIME type.
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, mimetype);
		v.put(Data.DATA1, data1);
		return v;
	}

	@Test
	public void periodWheelsOfferHourAndMinuteZero() {
		AddDisturbancePeriod add = Robolectric.buildActivity(AddDisturbancePeriod.class,
				new Intent().putExtra("period_type", 1)).setup().get();
		add.findViewById(R.id.personal_et_period_starttime).performClick();
		((WheelView) add.findViewById(R.id.hour)).setCurrentItem(0);
		((WheelView) add.findViewById(R.id.min)).setCurrentItem(0);
		add.findViewById(R.id.personal_btn_confirm_period).performClick();
		assertEquals("00:00", ((TextView) add.findViewById(R.id.personal_et_period_starttime)).getText().toString());
	}

	@Test
	public void periodsAreAddedSwitchedModifiedAndDeleted() {
		claim();
		UserDisturbancePeriod periods = Robolectric.buildActivity(UserDisturbancePeriod.class).setup().get();
		waitUntil("the empty list", () -> periods.mtvNodata.getVisibility() == View.VISIBLE);
		periods.findViewById(R.id.personal_btn_add_period).performClick();
		ModifyPeriod add = startNext(ModifyPeriod.class);
		View save = add.findViewById(R.id.personal_btn_add_period_save);
		save.performClick();
		// Save checks the start time first, then the weekdays, and finishes only after both are
		// set.
		assertEquals("请设置开始时间", ShadowToast.getTextOfLatestToast());
		setTime(add, R.id.period_modify_et_starttime, 22, 0);
		// A period from 22:00 to 07:30 crosses midnight and is still accepted.
		setTime(add, R.id.period_modify_et_endtime, 7, 30);
		save.performClick();
		assertEquals("请设置星期", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.period_modify_iv_monday).performClick();
		add.findViewById(R.id.period_modify_iv_friday).performClick();
		save.performClick();
		waitUntil("the add", add::isFinishing);

		shadowOf(periods).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
		ListView list = periods.mlvPeriod;
		waitUntil("the reloaded list", () -> list.getAdapter().getCount() == 1);
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("22:00 至 07:30", ((TextView) item.findViewById(R.id.period_tv_time)).getText().toString());
		// The list row shows the time as "22:00 至 07:30" and the chosen days in weekday order.
		assertEquals("周一,周五", ((TextView) item.findViewById(R.id.period_tv_date)).getText().toString());
		CheckBox applied = item.findViewById(R.id.period_cb_applied);
		assertTrue(applied.isChecked());
		applied.performClick();
		// Unchecking the box turns the period off, so the stored isValid becomes 0.
		waitUntil("the switch off", () -> periods.mUserPeriods.get(0).getIsValid() == 0);

		list.performItemClick(item, 0, 0);
		periods.mSelectPopWindow.getContentView().findViewById(R.id.period_ll_modify).performClick();
		ModifyPeriod edit = startNext(ModifyPeriod.class);
		// The edit screen opens with the row's saved end time already filled in.
		assertEquals("07:30", ((TextView) edit.findViewById(R.id.period_modify_et_endtime)).getText().toString());
		setTime(edit, R.id.period_modify_et_endtime, 6, 0);
		edit.findViewById(R.id.personal_btn_add_period_save).performClick();
		waitUntil("the update", edit::isFinishing);
		shadowOf(periods).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
		// The end time is stored as "0600" without a colon. Editing the time keeps isValid at 0.
		waitUntil("the updated row", () -> "0600".equals(periods.mUserPeriods.get(0).getEndTime()));
		assertEquals(0, periods.mUserPeriods.get(0).getIsValid());

		list.performItemClick(item, 0, 0);
		// Deleting through the popup empties the list and brings back the no-data text.
		periods.mSelectPopWindow.getContentView().findViewById(R.id.period_ll_delete).performClick();
		waitUntil("the deletion", () -> periods.mUserPeriods.isEmpty() && periods.mtvNodata.getVisibility() == View.VISIBLE);
	}

	private static void setTime(Activity activity, int field, int hour, int minute) {
		activity.findViewById(field).performClick();
		// The field's click must have just shown a TimePickerDialog, or this cast fails.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper's pending work lets the time-set callback fill the field before
		// the test moves on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
