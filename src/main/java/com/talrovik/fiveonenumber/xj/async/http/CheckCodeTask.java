/*
 * Sends a request to the getCheckCode endpoint through the shared task base. Its parse step
 * ignores the reply and returns null for every input, so callers get no value from the body.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class CheckCodeTask extends AsyncTaskBase {

	
     public CheckCodeTask(AsyncCallBack mCallBack, Context mContext) {
		super(mCallBack, mContext);
		
	}

     @Override
	protected Object parseResult(String json) {
		return parseCheckCode(json);
	}

     protected String parseCheckCode(String json){
    	 
    	
    	 
    	 return null;
     }
    
	@Override
	protected String getUrl() {
		return StringUtils.join(new String[]{"http://api.service.example:8213/xjxhsvr/mi","/getCheckCode"});
	}

}
