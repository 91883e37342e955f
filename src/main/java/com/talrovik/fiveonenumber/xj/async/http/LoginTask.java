/*
 * Logs a user in and turns the reply into a User. The "data" member of the reply envelope is read
 * as text. The inherited Gson deserializes it through the LoginUserType token, and the resulting
 * user is returned.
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

public class LoginTask extends AsyncTaskBase {

	
    /**
     * Keeps the context given to the constructor, which also hands it to the base task.
     */
    private Context context;
	
	
	
     public LoginTask(AsyncCallBack mCallBack, Context mContext) {
		super(mCallBack, mContext);
		context = mContext;
	}

     @Override
	protected Object parseResult(String json) {
		return parseLoginUser(json);
	}

     protected User parseLoginUser(String json){
    	 
    	String data = "";
    	try {
			JSONObject object = new JSONObject(json);
			data = object.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparseable reply, or one without "data", marks the task failed with code -1 and
			// returns null instead of a User.
			mState = State.FAILURE.setCode(-1).setMsg("响应数据异常!");
			return null;
		}
		
    	User user = mGson.fromJson(data, new LoginUserType().getType());
    	
    	if(user.getVirtualPhoneList().size() > 0){
    	}
    	 
    	 return user;
     }
    
	@Override
	protected String getUrl() {
		return StringUtils.join(new String[]{"http://api.service.example:8213/xjxhsvr/mi","/login"});
	}

}
