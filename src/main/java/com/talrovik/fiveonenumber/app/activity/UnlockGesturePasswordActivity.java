/*
 * A gesture-lock screen. onCreate reads graphic_lock from shared preferences. When the flag is
 * set, it inflates the lock view and attaches UnlockPatternListener; otherwise it goes straight to
 * the main screen. Pattern results, clearing and lockout are handled by listener and Runnable
 * objects that receive this activity. These work with its package-visible state (failure count,
 * countdown timer, handler, head text) and methods such as checkAppState, goLogin,
 * setConfigRelogin, showToast and changeSIM. onDestroy cancels any countdown still running.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView;

/**
 * @Description:手势密码解锁界面
 */
public class UnlockGesturePasswordActivity extends BaseActivity {

	/**
	 * Counts failed patterns since the last lockout. This class only initialises it to zero.
	 */
	int mFailedPatternAttemptsSinceLastTimeout = 0;
	
	/**
	 * Null until a countdown is started. onDestroy cancels it only when it is non-null.
	 */
	CountDownTimer mCountdownTimer = null;
	
	/**
	 * Created along with the activity on the main thread, so mClearPatternRunnable and
	 * attemptLockout run on that thread when posted to it.
	 */
	Handler mHandler = new Handler();
	
	Runnable mClearPatternRunnable = new ClearPatternTask(this);
	
	protected LockPatternView.OnPatternListener
		mUnlockPatternListener = new UnlockPatternListener(this);

	LockPatternView mLockPatternView;
	TextView mHeadTextView;

	private Toast mToast;

	String lockType;
	
	Runnable attemptLockout = new AttemptLockoutTask(this);

	/**
	 * @Description:多次输入错误后进入登录界面
	 */
	void goLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	private void goMainFramwork() {

		startActivity(new Intent(this, MainFramwork.class));
		finish();
	}

	private void goToChooseNumber() {
		// The next screen receives the area id and area name from the session as extras.
		startActivity(new Intent().setClass(this, Choose51NumberActivity.class)
				.putExtra("areaId", SessionManager.getAreaId()).putExtra("areaName", SessionManager.getAreaName()));
		finish();
	}

	private void initView() {

		setContentView(R.layout.view_gesturepassword_unlock);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);

		mLockPatternView.setOnPatternListener(mUnlockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);

		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);

		// This is null when the screen is started without that extra, as SplashActivity does.
		lockType = getIntent().getStringExtra("update_lock");
		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(
				new ForgetPasswordClickListener(this));

	}

	/**
	 * @Description：更改SharedPreferences 里面重新登陆记录的标志位，并删除用户在本地缓存的数据
	 */
	final void setConfigRelogin() {

		// The two flags are written first, then the session's user data is cleared, and finally
		// every activity on the shared stack is asked to finish.
		mSharePref.put("login", true);
		mSharePref.put("graphic_lock", false);
		SessionManager.clearUserData();
		ActivityStack.getInstance().finishAll();
	}

	/**
	 * A single Toast is reused, so quick repeated messages replace the text instead of queueing.
	 * The centre gravity is set only when the toast is created and is kept afterwards.
	 */
	final void showToast(CharSequence message) {
		if (mToast == null) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	/**
	 * @Description: 判断SIM卡是否更换
	 * @return boolean 更换SIM卡返回TRUE， 没更换SIM返回FALSE
	 **/
	boolean changeSIM() {
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String simSerialNumber = mTelephonyManager.getSimSerialNumber();
		String simOperator = mTelephonyManager.getSimOperator();
		String subscriberId = mTelephonyManager.getSubscriberId();
		// The identity is the SIM serial and subscriber id joined with a colon. Reading these
		// values needs the phone-state permission on the platform.
		String sign_number = StringUtils.join(simSerialNumber, ":",
				subscriberId);
		/** 读取保存的key为sim_card_id的数值 */
		String numbers = mSharePref.get("sim_card_id", String.class);
		LogUtil.debug(getClass(), "identificationCode=" + sign_number + "  savedSimSerialNum=" + numbers);
		// The result is false when no identity can be built or when it matches the saved
		// sim_card_id value, and true only for a non-blank identity that differs from the saved
		// one.
		if (StringUtils.isBlank(sign_number)) {
			return false;
		} else {
			if (numbers.equals(sign_number)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 手势解锁的检测
	 */
	void checkAppState() {
		// With no user key, the session data is cleared and the main screen opens. A non-null
		// virtual number also leads to the main screen, and an empty but non-null one counts as
		// present here, unlike the blank checks elsewhere. Only a null number sends the user to
		// choose a number.
		if (StringUtils.isBlank(SessionManager.getUserKey())) {
			SessionManager.clearUserData();
			goMainFramwork();

		} else if (SessionManager.getVirtualPhoneNumber() != null) {
			goMainFramwork();
		} else {
			goToChooseNumber();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 获取手势解锁的打开状态 */
		if (mSharePref.get("graphic_lock", Boolean.class)) {
			initView();
		} else {
			goMainFramwork();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
