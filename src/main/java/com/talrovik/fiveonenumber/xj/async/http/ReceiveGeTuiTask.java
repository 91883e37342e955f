/*
 * Signed request whose result is always true once the server answers code 0. Any other code means
 * parseResult never runs, so the callback gets the failure state with a null result.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ReceiveGeTuiTask extends AsyncTaskBase<Boolean> {

	private Context context;
	public ReceiveGeTuiTask(AsyncCallBack<Boolean> mAsyncCallBack, Context context) {
		super(mAsyncCallBack, context);
		this.context = context;
	}
	Map<String, Object> params = new HashMap<String, Object>();
	@Override
	protected String getUrl() {
		// The joined address becomes the url read once by the base constructor.
		return StringUtils.join(new String[] { "http://api.example:8213/xjxhsvr/mi", "/receiveGeTui" });
	}

	protected Boolean parseSuccess(String responseStr) {
		
		return true;
	}

	@Override
	protected Boolean parseResult(String responseStr) {
		return parseSuccess(responseStr);
	}

}
