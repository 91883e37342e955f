package com.talrovik.fiveonenumber.app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Routes the splash screen: 1001 (GO_GUIDE) opens the guide, 1002 (GO_GESTURE) the unlock screen.
 */
class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			activity.goGuide();
			break;
		case 1002:
			activity.goGesture();
			break;
		}
	}
}
