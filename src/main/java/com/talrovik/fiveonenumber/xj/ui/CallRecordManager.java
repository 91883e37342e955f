package com.talrovik.fiveonenumber.xj.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.CallLogCleaner;

/**
 * Takes the calls made through the app into its own call records. Once a call is placed, the
 * system call log is watched; when the call's entry is written (the call has ended),
 * CallLogCleaner moves it over.
 */
public class CallRecordManager extends ContentObserver {

	private static CallRecordManager instance;

	Context context;

	private CallRecordManager() {
		super(new Handler(Looper.getMainLooper()));
	}

	public static synchronized CallRecordManager getInstance(Context context) {
		if (instance == null) {
			instance = new CallRecordManager();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void recordCall(String number) {
		LogUtil.debug(getClass(), "record call to " + number);
		ContentResolver resolver = context.getContentResolver();
		// Registered once, however many calls were placed before the log changed.
		resolver.unregisterContentObserver(this);
		resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, this);
	}

	@Override
	public void onChange(boolean selfChange) {
		performAction();
	}

	/**
	 * Stops watching first, so the cleaner's own deletion from the call log does not run it again.
	 */
	void performAction() {
		context.getContentResolver().unregisterContentObserver(this);
		new CallLogCleaner(context).cleanCallLog();
	}

	/**
	 * The call records list reloads on this broadcast (CallRecordsReceiver).
	 */
	public void refresh() {
		context.sendBroadcast(new Intent("has_new_call_log"));
	}

}
