/*
 * Asks the calledno endpoint a yes-or-no question and reduces the numeric "data" field of the
 * reply to a Boolean.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CalledNoTask extends AsyncTaskBase {

	
	
     public CalledNoTask(AsyncCallBack mCallBack, Context mContext) {
		super(mCallBack, mContext);
		
	}

     @Override
	protected Object parseResult(String json) {
		return parseCalledNo(json);
	}

     protected Boolean parseCalledNo(String json){
    	 
    	boolean result = false;
    	
    	try {
			JSONObject object = new JSONObject(json);
			// Any positive value counts as true, so data 3 gives true, while 0 or -1 give false.
			result =  object.getInt("data")>0 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
			// Missing or non-numeric data lands here: the task is marked failed with code -1, and
			// the method returns null, not false.
			mState = State.FAILURE.setCode(-1).setMsg("响应数据异常!");
			return null;
		}
		
    	 return result;
     }
    
    
	@Override
	protected String getUrl() {
		return StringUtils.join(new String[]{"http://api.service.example:8213/xjxhsvr/mi","/calledno"});
	}

}
