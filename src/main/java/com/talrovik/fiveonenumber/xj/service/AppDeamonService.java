package com.talrovik.fiveonenumber.xj.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

/**
 * The app's background service. MyApplication starts it and GlobleReceiver restarts it on every
 * time tick when it is not running; nothing binds to it.
 */
public class AppDeamonService extends Service {

	SmsStoreObserver smsObserver;

	/**
	 * Runs once per instance, so the restarts on every time tick register nothing twice. The
	 * cleaner is built here because its MessageLoader needs this (main) thread's Looper.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		smsObserver = new SmsStoreObserver(new Handler(), new SmsCleaner(this));
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
