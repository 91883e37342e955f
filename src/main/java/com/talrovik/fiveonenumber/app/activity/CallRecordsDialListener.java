/*
 * A click callback that immediately places a call to a fixed number. It uses the owning
 * CallRecords screen as the context that starts the ACTION_CALL intent.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class CallRecordsDialListener implements ViewClickCallback {

	final CallRecords callRecords;
	
	@Override
	public void onclick(View view) {
		
		String phoneNumber = "118000000";
		// ACTION_CALL dials at once instead of opening the dialer, and the platform requires the
		// CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		callRecords.startActivity(intent);
	}
	
	CallRecordsDialListener(CallRecords callRecords) {
		super();
		this.callRecords = callRecords;
	}

}
