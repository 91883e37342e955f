package com.talrovik.fiveonenumber.xj.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the system SMS store for AppDeamonService: every change (a message received or sent)
 * lets SmsCleaner move the newest 51 message into the app's store.
 */
class SmsStoreObserver extends ContentObserver {
	final SmsCleaner cleaner;

	SmsStoreObserver(Handler handler, SmsCleaner cleaner) {
		super(handler);
		this.cleaner = cleaner;
	}

	@Override
	public void onChange(boolean selfChange) {
		cleaner.cleanSms();
	}
}
