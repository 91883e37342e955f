package com.talrovik.fiveonenumber.xj.call;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.http.CalledNoTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a dialed number to the server (/calledno). When the server has the call, the call
 * records are refreshed and the number is kept for the call log (CalledNoCallback).
 */
public class CalledNoReporter {

	Context context;

	public CalledNoReporter(Context context) {
		this.context = context;
	}

	public void report(String number) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", SessionManager.getUserNumber());
		params.put("virtualPhone", SessionManager.getVirtualPhoneNumber());
		params.put("calledNo", number);
		new CalledNoTask(new CalledNoCallback(this, number), context).postExecute(params,
				SessionManager.getUserKey());
	}

}
