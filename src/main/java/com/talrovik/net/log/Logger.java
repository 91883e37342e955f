/*
 * Writes info logs under one tag, prefixing each message with the class's simple name.
 */
package com.talrovik.net.log;

import android.util.Log;

public class Logger{
    static String TAG="51number";
	public static void log(Class clz, String msg){
		Log.i(TAG,clz.getSimpleName()+" > "+msg);
	}
}
