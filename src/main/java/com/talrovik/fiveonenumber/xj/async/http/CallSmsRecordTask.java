/*
 * Fetches a call and SMS record from the server and maps it onto a single CallSmsRecord. The reply
 * envelope is read with org.json, and its "data" member is taken as text. The inherited Gson then
 * deserializes that text through the CallSmsRecordType token.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.CallSmsRecord;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallSmsRecordTask extends AsyncTaskBase {

	
	
     public CallSmsRecordTask(AsyncCallBack mCallBack, Context mContext) {
		super(mCallBack, mContext);
	}

	@Override
		protected Object parseResult(String json) {
			return parseCallSmsRecord(json);
		}

     protected CallSmsRecord parseCallSmsRecord(String json){
    	 
    	String data = "";
    	try {
			JSONObject object = new JSONObject(json);
			data = object.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not JSON or lacks "data" marks the task failed with code -1 and
			// yields null instead of a record.
			mState = State.FAILURE.setCode(-1).setMsg("响应数据异常!");
			return null;
		}
		
    	 return mGson.fromJson(data, new CallSmsRecordType().getType());
     }
    
    
	@Override
	protected String getUrl() {
		return StringUtils.join(new String[]{"http://api.service.example:8213/xjxhsvr/mi","/getCallListRecourds"});
	}

	
	 
	

}
