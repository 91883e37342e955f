/*
 * An item click callback that holds a CallRecords screen. Its onclick body is empty, so clicks
 * routed here have no effect.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class CallRecordsIgnoreListener implements ItemClickCallback {

	final CallRecords callRecords;

	@Override
	public void onclick(View view) {}
	
	CallRecordsIgnoreListener(CallRecords callRecords) {
		super();
		this.callRecords = callRecords;
	}
}
