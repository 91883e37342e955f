package com.talrovik.fiveonenumber.app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Routes the splash screen: GO_GUIDE opens the guide, GO_GESTURE the unlock screen.
 */
class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SplashActivity.GO_GUIDE:
			activity.goGuide();
			break;
		case SplashActivity.GO_GESTURE:
			activity.goGesture();
			break;
		}
	}
}
