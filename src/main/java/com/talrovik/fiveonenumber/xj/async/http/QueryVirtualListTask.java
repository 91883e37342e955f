/*
 * Signed request whose data field holds entries separated by a vertical bar, returned as a list of
 * strings. parseResult runs only after code 0.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryVirtualListTask extends AsyncTaskBase<List<String>> {

	public QueryVirtualListTask(AsyncCallBack<List<String>> mAsyncCallBack,
			Context context) {
		super(mAsyncCallBack, context);
	}

	protected List<String> parseVirtualList(String responseStr) {
		JSONObject jsonObject = null;
		String data = "";
		try {
			jsonObject = new JSONObject(responseStr);
			// A missing data field sets failure code -1 and returns null.
			data = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			mState = State.FAILURE.setCode(-1).setMsg("响应数据异常!");
			return null;
		}

		// The separator is escaped because split takes a regex. For example, "a|b|c" gives [a, b,
		// c], "a|b|" gives [a, b] because trailing empties are dropped, and "" gives one empty
		// string.
		String[] msg = data.trim().split("\\|");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < msg.length; i++) {
			list.add(msg[i]);
		}

		return list;
	}

	@Override
	protected String getUrl() {
		return StringUtils.join(new String[] { "http://api.example:8213/xjxhsvr/mi",
				"/queryVirtualList" });
	}

	@Override
	protected List<String> parseResult(String responseStr) {
		return parseVirtualList(responseStr);
	}

}
