/*
 * Signed request whose data field is turned into a list of Area objects. parseResult runs only on
 * code 0. parseAreas parses the stripped JSON again and gives the data text to Gson with
 * AreaListTypeToken.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.Area;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAreaListTask extends AsyncTaskBase<List<Area>> {

	public GetAreaListTask(AsyncCallBack<List<Area>> mAsyncCallBack,
			Context context) {
		super(mAsyncCallBack, context);
	}

	@Override
	protected String getUrl() {
		return StringUtils.join(new String[] { "http://api.example:8213/xjxhsvr/mi",
				"/getAreaList" });
	}
	
	protected List<Area> parseAreas(String responseStr) {
		JSONObject jsonObject = null;
		String data = "";
		try {
			jsonObject = new JSONObject(responseStr);
			// A missing data field sets failure code -1 and returns null, so the callback sees a
			// failure.
			data = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			mState = State.FAILURE.setCode(-1).setMsg("响应数据异常!");
			return null;
		}

		// A Gson parse error reaches the base task's catch-all and becomes code -9999.
		return mGson.fromJson(data, new AreaListTypeToken().getType());
	}

	@Override
	protected List<Area> parseResult(String responseStr) {
		return parseAreas(responseStr);
	}

}
