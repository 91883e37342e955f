/*
 * Signed bind-phone request whose data field is read back as a User. The base task strips the
 * envelope fields and calls parseResult only on code 0. parseUser then parses the JSON again and
 * gives the data text to Gson.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneTask extends AsyncTaskBase<User> {
	public BindPhoneTask(AsyncCallBack<User> mAsyncCallBack, Context context) {
		super(mAsyncCallBack, context);
	}
	
	protected User parseUser(String responseStr) {
		JSONObject jsonObject = null;
		String data = "";
		try {
			jsonObject = new JSONObject(responseStr);
			// A missing data field replaces the success state with code -1 and returns null, so
			// the callback sees a failure.
			data = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			mState = State.FAILURE.setCode(-1).setMsg("响应数据异常!");
			return null;
		} 
		return mGson.fromJson(data, new UserTypeToken().getType());
	}
	
	@Override
	protected String getUrl() {
		return StringUtils.join(new String[] { "http://api.example:8213/xjxhsvr/mi",
				"/bandingPhone" });
	}

	@Override
	protected User parseResult(String responseStr) {
		return parseUser(responseStr);
	}
}
