package com.talrovik.fiveonenumber.xj.log;

import android.util.Log;

/**
 * The app's log: every line goes to the Android log under the tag given to init.
 */
public class LogUtil {

	private static final LogUtil INSTANCE = new LogUtil();
	private static String tag = "51number";

	private LogUtil() {
	}

	public static LogUtil getInstance() {
		return INSTANCE;
	}

	public void init(String name) {
		tag = name;
	}

	public static void debug(Class<?> clz, String msg) {
		Log.d(tag, clz.getSimpleName() + " > " + msg);
	}

	public static void info(Class<?> clz, String msg) {
		Log.i(tag, clz.getSimpleName() + " > " + msg);
	}

	public static void writeLog(String msg) {
		Log.v(tag, msg);
	}
}
