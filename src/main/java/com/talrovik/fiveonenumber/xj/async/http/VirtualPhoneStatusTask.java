/*
 * Fetches the status of a user's virtual phone and maps it onto a VirtualPhone. The class and its
 * constructor are marked deprecated. The "data" member of the reply is read as text and
 * deserialized by the inherited Gson through VirtualPhoneType.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class VirtualPhoneStatusTask extends AsyncTaskBase {

	
     @Deprecated
	public VirtualPhoneStatusTask(AsyncCallBack mCallBack, Context mContext) {
		super(mCallBack, mContext);
		
	}

     @Override
	protected Object parseResult(String json) {
		return parseVirtualPhone(json);
	}

     protected VirtualPhone parseVirtualPhone(String json){
    	 
    	String data = "";
    	try {
			JSONObject object = new JSONObject(json);
			data = object.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			// If the reply is not JSON or has no "data" member, the task is marked failed with
			// code -1 and null is returned.
			mState = State.FAILURE.setCode(-1).setMsg("响应数据异常!");
			return null;
		}
		
    	 return mGson.fromJson(data, new VirtualPhoneType().getType());
     }
    
    
	@Override
	protected String getUrl() {
		return StringUtils.join(new String[]{"http://api.service.example:8213/xjxhsvr/mi","/getUserVirtualphoneStatus"});
	}

}
