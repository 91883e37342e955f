/*
 * Sends an SMS notice status change to the setSmsNoticeStatus endpoint and reports through a
 * Boolean whether the request succeeded.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class SetSmsNoticeStatusTask extends AsyncTaskBase {

	
     public SetSmsNoticeStatusTask(AsyncCallBack mCallBack, Context mContext) {
		super(mCallBack, mContext);
		
	}

     @Override
	protected Object parseResult(String json) {
		return parseSetNoticeResult(json);
	}

     protected Boolean parseSetNoticeResult(String json){
    	 
    
    	 // The JSON text goes unused. The result is true only if the inherited mState is the same
    	 // object as State.SUCCESS when this runs.
    	 return (mState==State.SUCCESS) ? true : false;
     }
    
	@Override
	protected String getUrl() {
		return StringUtils.join(new String[]{"http://api.service.example:8213/xjxhsvr/mi","/setSmsNoticeStatus"});
	}

}
