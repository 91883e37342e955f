/*
 * Targets the receiverCalledno endpoint, given as one literal URL rather than joined parts. Its
 * parse step returns null for every reply, so the Boolean result is never taken from the body.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.AsyncTaskBase;

public class ReceiverCalledNoTask extends AsyncTaskBase {

	
     public ReceiverCalledNoTask(AsyncCallBack mCallBack, Context mContext) {
		super(mCallBack, mContext);
		
	}

     @Override
	protected Object parseResult(String json) {
		return parseReceiverResult(json);
	}

     protected Boolean parseReceiverResult(String json){
    	 
    	 return null;
     }
    
    
	@Override
	protected String getUrl() {
		return "http://api.service.example:8213/xjxhsvr/mi/receiverCalledno";
	}

}
