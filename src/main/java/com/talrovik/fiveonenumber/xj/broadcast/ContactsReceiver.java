/*
 * Logs the action of each broadcast it receives and does no other work.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrovik.fiveonenumber.xj.log.LogUtil;

public class ContactsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.debug(getClass(), "Action:" + intent.getAction());
	}

}
