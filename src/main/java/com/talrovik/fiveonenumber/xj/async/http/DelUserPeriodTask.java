/*
 * Signed request to the delete-user-period endpoint with no payload. parseResult returns null, so
 * doInBackground reports false even on code 0, yet the callback still gets the state that
 * parseState set.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class DelUserPeriodTask extends AsyncTaskBase<Void> {

	public DelUserPeriodTask(AsyncCallBack<Void> mAsyncCallBack,
			Context context) {
		super(mAsyncCallBack, context);
	}

	@Override
	protected String getUrl() {
		return StringUtils.join(new String[] { "http://api.example:8213/xjxhsvr/mi",
				"/delUserPeriod" });
	}

	protected Void parseEmpty(String responseStr) {
		return null;
	}

	@Override
	protected Void parseResult(String responseStr) {
		return parseEmpty(responseStr);
	}

}
