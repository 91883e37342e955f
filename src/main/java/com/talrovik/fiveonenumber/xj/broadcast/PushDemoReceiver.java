/*
 * Keeps the context of the latest broadcast in a field; receiving a broadcast does no other work.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class PushDemoReceiver extends BroadcastReceiver {

	public static StringBuilder log = new StringBuilder();

	Map<String, Object> extras = new HashMap<String, Object>();
	
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
	}
}
