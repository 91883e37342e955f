/*
 * Phone-number login screen: the user types a mobile number, requests an SMS verification code,
 * then submits the number and code. Button taps go through onClick to getVerification or
 * checkLogin, which validate the digits and post a CheckCodeTask or LoginTask, each with a
 * callback object holding this activity. When a code request succeeds, the code button is disabled
 * and a 90-second countdown starts; when it fails, the button is enabled again. A receiver
 * registered in onCreate for connectivity and SMS broadcasts lives until onDestroy, which also
 * cancels the countdown. The goTo methods each start the next screen and finish this one.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.async.http.CheckCodeTask;
import com.talrovik.fiveonenumber.xj.async.http.LoginTask;
import com.talrovik.fiveonenumber.xj.async.http.ReceiveGeTuiTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.fiveonenumber.xj.widget.TelEditText;
import com.talrovik.view.inject.ViewInject;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements
		TextView.OnEditorActionListener {

	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * Built in onCreate by passing the SIM serial number and the subscriber ID to StringUtils.join
	 * with ":" as the separator.
	 */
	String identificationCode;

	@ViewInject(id = R.id.login_btn_back, click = "onClick")
	private Button mbtnBack;

	@ViewInject(id = R.id.login_btn_verification, click = "onClick")
	Button mbtnGetVerification;

	@ViewInject(id = R.id.login_btn_login, click = "onClick")
	Button mbtnLogin;

	@ViewInject(id = R.id.login_rl_guide_network, click = "onClick")
	private RelativeLayout mrlGuideNetwork;

	@ViewInject(id = R.id.login_tv_protocol, click = "onClick")
	private TextView mtvProtoco;

	@ViewInject(id = R.id.login_et_verification)
	EditText metVerification;

	@ViewInject(id = R.id.login_act_user)
	TelEditText mActvUser;
	private CountDownTimer mcdtVerificationTimer;

	/**
	 * Registered in onCreate for connectivity-change and SMS-received actions and unregistered in
	 * onDestroy, so the two calls must stay paired.
	 */
	BroadcastReceiver mNetworkReceiver = new NetworkReceiver(this);

	Context mContext;
	/**
	 * Set to true once a verification code request has succeeded.
	 */
	boolean mIsGetCheckCode;

	private TextWatcher textWatcher;
	TelephonyManager tm;

	/**
	 * Checks run in a fixed order: network first, then the number, then a non-blank code, and
	 * login() runs only when all three pass. Non-digits are stripped from the number, so "139 1234
	 * 5678" becomes "13912345678" before StringUtils.isPhoneNumber sees it.
	 */
	private void checkLogin() {
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			Toaster.show(mContext, "网络连接异常，请检查网络！", 0);
		} else {
			String mNumber = mActvUser.getText().toString()
					.replaceAll("[\\D]", "");

			// Spaces are removed only for this blank test; login() sends the field text unchanged.
			String mCheckCode = metVerification.getText().toString()
					.replaceAll(" ", "");

			if (!StringUtils.isPhoneNumber(mNumber)) {
				Toast.makeText(mContext,
						getString(R.string.login_msg_mobile_error),
						Toast.LENGTH_SHORT).show();
			} else {
				if (StringUtils.isBlank(mCheckCode)) {
					Toast.makeText(mContext,
							getString(R.string.login_msg_input_verify),
							Toast.LENGTH_SHORT).show();
				} else {
					login();
				}
			}
		}

	}

	/**
	 * Shows the network-settings banner while no network is available and hides it otherwise; does
	 * nothing when the banner view is null.
	 */
	final void checkNetworkState() {
		if (mrlGuideNetwork != null) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				mrlGuideNetwork.setVisibility(View.GONE);
			} else {
				mrlGuideNetwork.setVisibility(View.VISIBLE);
			}
		}
	}

	private void getVerification() {
		// Any earlier code is cleared so a fresh request starts from an empty field.
		metVerification.setText("");
		String mobile = this.mActvUser.getText().toString()
				.replaceAll("[\\D]", "");
		// Stricter than login(): the digits must also begin with "1", so "23912345678" is rejected
		// here even though it has 11 digits.
		if (StringUtils.isBlank(mobile) || mobile.length() != 11
				|| !mobile.startsWith("1")) {
			Toaster.show(this, "手机号码有误，请重新输入!", 1);
			return;
		}
		Map<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("userNo", mobile);
		// The request carries only the cleaned number under "userNo"; the result comes back
		// through VerificationCodeCallback.
		new CheckCodeTask(new VerificationCodeCallback(this), this)
				.setNeedDialog(false, null).postExecute(reqMap,
						"YOUR_SECURITY_ID");
	}

	final void goToChooseAttribution() {
		startActivity(new Intent().setClass(this,
				ChooseAttributionsActivity.class));
		// finish() removes the login screen from the back stack, so Back from the next screen does
		// not return here.
		finish();
	}

	final void goToChooseNumber() {

		Intent intent = new Intent(this, Choose51NumberActivity.class);
		// The area id and name are read from SessionManager and handed on as extras.
		intent.putExtra("areaId", SessionManager.getAreaId());
		intent.putExtra("areaName", SessionManager.getAreaName());
		startActivity(intent);
		finish();
	}

	final void goToMainView() {
		startActivity(new Intent().setClass(this, MainFramwork.class));
		finish();
	}

	private void goToSetNetwork() {
		startActivity(new Intent(Settings.ACTION_SETTINGS));
	}

	private void initView() {
		setContentView(R.layout.view_login);
		checkNetworkState();

		textWatcher = new LoginTextWatcher(this);

		mActvUser.addTextChangedListener(textWatcher);
		metVerification.addTextChangedListener(textWatcher);
		metVerification.setOnEditorActionListener(this);
		// 90000 ms in 1000 ms steps gives 90 ticks; the timer is created once here and started by
		// successGetVirficationCode.
		this.mcdtVerificationTimer = new VerificationCountDownTimer(this,
				90000L, 1000L);

		// The whole protocol title becomes one clickable span; LinkMovementMethod lets the span
		// receive taps, and the transparent highlight hides the pressed-state tint.
		SpannableString spannableString = new SpannableString("《51小号使用协议》");
		ProtocolClickSpan clickSpan = new ProtocolClickSpan(this);
		spannableString.setSpan(clickSpan, 0, "《51小号使用协议》".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtvProtoco.setHighlightColor(Color.TRANSPARENT);
		mtvProtoco.append(spannableString);
		mtvProtoco.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void login() {
		// Stored user data is cleared before the request is built, so a failed login leaves no
		// earlier session behind.
		SessionManager.clearUserData();
		String mobile = this.mActvUser.getText().toString()
				.replaceAll("[\\D]", "");

		String virCode = this.metVerification.getText().toString();
		Map<String, Object> reqMap = new HashMap<String, Object>();
		if (StringUtils.isBlank(mobile) || mobile.length() != 11) {
			Toaster.show(this, "手机号码有误，请重新输入!", 1);
			return;
		}

		// The number goes through StringUtils.normalizePhoneNumber before sending, while the code
		// is sent as typed.
		reqMap.put("userNo", StringUtils.normalizePhoneNumber(mobile));
		reqMap.put("checkCode", virCode);

		new LoginTask(new LoginUserCallback(this), this).setNeedDialog(false,
				null).postExecute(reqMap, "YOUR_SECURITY_ID");
	}

	private void openDialog(String title, String message, String positive,
			String negative) {
		new ConfirmDialog(this).build(false, title, message, positive,
				negative, new LoginCallServiceListener(this),
				new LoginFinishListener(this)).show();
	}

	/**
	 * Only state code 1050 shows an error dialog with the server message; every code ends with the
	 * verification button enabled again so the user can retry.
	 */
	void failureGetVirficationCode(State state, String mesage) {
		switch (state.getCode()) {
		case 1050:
			NetworkUtils.showErrorDialog(this, mesage);
			break;

		}
		this.mbtnGetVerification.setEnabled(true);
	}

	public void onClick(View view) {

		int id = view.getId();// 获取view控件ID
		switch (id) {
		case R.id.login_btn_back:// 返回
			finish();
			break;
		case R.id.login_btn_login:// 登录
			checkLogin();
			break;

		case R.id.login_rl_guide_network:// 引导设置网络
			goToSetNetwork();
			break;
		case R.id.login_btn_verification:// 获取验证码
			getVerification();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction(SMS_RECEIVED_ACTION);
		registerReceiver(this.mNetworkReceiver, filter);

		this.mContext = this;
		this.initView();

		// The telephony lookups run after initView, so the layout is already in place.
		this.tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		this.identificationCode = StringUtils.join(tm.getSimSerialNumber(),
				":", tm.getSubscriberId());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.mNetworkReceiver);
		// Cancelling stops the countdown from ticking after the activity is gone.
		this.mcdtVerificationTimer.cancel();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag;
		// On Done the keyboard is hidden and the action is consumed; any other action returns
		// false so default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(metVerification.getWindowToken(),
							0);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	void successGetVirficationCode() {
		// Disabling the button blocks a second request while the 90-second countdown runs.
		this.mcdtVerificationTimer.start();
		this.mIsGetCheckCode = true;
		this.mbtnGetVerification.setEnabled(false);
		this.metVerification.requestFocus();
	}

	void updatePushId() {
		// The registration id is saved first and then read back from SessionManager, so the
		// request goes out only when a non-blank id was stored.
		SessionManager.savePushClientId(this,
				UmengRegistrar.getRegistrationId(LoginActivity.this));
		if (!StringUtils.isBlank(SessionManager.getPushClientId())) {
			Map<String, Object> reqMap = new HashMap<String, Object>();

			reqMap.put("clientId", SessionManager.getPushClientId());
			reqMap.put("userNo", SessionManager.getUserNumber());
			// Unlike the login requests, this passes the session user key as the second
			// postExecute argument, so it depends on a completed login.
			new ReceiveGeTuiTask(new AuthStateCallback(this), this).postExecute(
					reqMap, SessionManager.getUserKey());
		}

	}

}
