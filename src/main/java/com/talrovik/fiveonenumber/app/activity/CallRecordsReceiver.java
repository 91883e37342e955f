/*
 * A broadcast receiver tied to a CallRecords screen. On "has_new_call_log" it reloads the latest
 * records. On "update_virtual_state" it first refreshes the virtual phone state and then reloads.
 * Any other action is ignored.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallRecordsReceiver extends BroadcastReceiver {

	final CallRecords callRecords;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 收到消息缓存完毕，从缓存数据库中进行读取
		if (intent.getAction().equals("has_new_call_log")) {
			callRecords.getLastRecords();
		} else if (intent.getAction().equals("update_virtual_state")){
			
			callRecords.updateVirtualPhoneState();
			callRecords.getLastRecords();
		}
	}
	
	CallRecordsReceiver(CallRecords callRecords) {
		super();
		this.callRecords = callRecords;
	}
}
