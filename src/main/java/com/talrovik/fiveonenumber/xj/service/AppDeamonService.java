package com.talrovik.fiveonenumber.xj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service. MyApplication starts it and GlobleReceiver restarts it on every
 * time tick when it is not running; nothing binds to it.
 */
public class AppDeamonService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
