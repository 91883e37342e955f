/*
 * Reads the user's SMS notice setting from the getSmsNoticeStatus endpoint and returns it as a
 * Boolean.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsNoticeStatusTask extends AsyncTaskBase {

	
     public SmsNoticeStatusTask(AsyncCallBack mCallBack, Context mContext) {
		super(mCallBack, mContext);
		
	}

     @Override
	protected Object parseResult(String json) {
		return parseSmsNoticeStatus(json);
	}

     protected Boolean parseSmsNoticeStatus(String json){
    	 
    	Boolean result = false;
    	try {
			JSONObject object = new JSONObject(json);
			
			// Only the exact text "0" counts as true, so data "0" gives true, while "1" or any
			// other text gives false.
			result = object.getString("data").equals("0") ? true : false;
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that cannot be parsed or lacks "data" marks the task failed with code -1 and
			// returns null, not false.
			mState = State.FAILURE.setCode(-1).setMsg("响应数据异常!");
			return null;
		}
			
    	
    	 return result;
     }
    
    
	@Override
	protected String getUrl() {
		return StringUtils.join(new String[]{"http://api.service.example:8213/xjxhsvr/mi","/getSmsNoticeStatus"});
	}

}
