/*
 * A launch screen. It sets its layout and posts one message to SplashHandler, choosing GO_GESTURE
 * or GO_GUIDE from appHasUsed. The message codes and goGuide and goGesture are package-visible for
 * that handler. Each go method starts the next screen and then finishes the splash.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talrovik.fiveonenumber.xj.R;

/**
 * @Description:启动界面
 */
public class SplashActivity extends BaseActivity {

	private final static int GO_MAIN_FRAMEWORK = 1000;
	final static int GO_GUIDE = 1001;
	final static int GO_GESTURE = 1002;
	private final static int GO_CHECK_APP_STATE= 1003;
	/**
	 * 启动页显示时长
	 */
	private final static long SPLASH_DELAY_MILLIS = 0;

	/**
	 * The handler is built at field initialisation and receives this activity, so it exists before
	 * onCreate posts to it.
	 */
	private Handler mHandler = new SplashHandler(this);
	
	private final static String SHAREDPREFERENCES_NAME = "first_pref";

	boolean appHasUsed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.view_splash);
	    // appHasUsed is never set, so the guide decides: it sends a returning user on to the unlock screen.
	    mHandler.sendEmptyMessageDelayed(appHasUsed ? GO_GESTURE : GO_GUIDE, SPLASH_DELAY_MILLIS);
	}
	
	final void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	final void goGesture(){
		Intent intent = new Intent(SplashActivity.this, UnlockGesturePasswordActivity.class);
		startActivity(intent);
		finish();
	}

}
