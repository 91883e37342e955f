/*
 * Signed request to the add-black-phone endpoint with a Boolean result. parseResult runs only
 * after parseState accepted code 0, so the result reports whether mState is the SUCCESS constant.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class AddBlackPhoneTask extends AsyncTaskBase<Boolean> {

	public AddBlackPhoneTask(AsyncCallBack<Boolean> mAsyncCallBack,
			Context context) {
		super(mAsyncCallBack, context);
	}

	@Override
	protected String getUrl() {
		// The joined address becomes the url read once by the base constructor.
		return StringUtils.join(new String[] { "http://api.example:8213/xjxhsvr/mi",
				"/addUserBlackPhone" });
	}

	protected Boolean parseSuccess(String responseStr) {
		return (mState == State.SUCCESS) ? true : false;
	}

	@Override
	protected Boolean parseResult(String responseStr) {
		return parseSuccess(responseStr);
	}

}
