/*
 * POSTs a form to a URL chosen by the subclass on an AsyncTask and turns the JSON reply into a
 * typed result. request requires a non-empty requestId, a header whose code is 0, and a data
 * string that parseData turns into a non-null object. Anything else ends with a FAILURE resultCode
 * and a message. onPostExecute then passes resultCode and result to the callback unless the task
 * was cancelled.
 */
package com.talrovik.net.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrovik.net.log.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请使用POST获取数据
 */
public abstract  class  BaseHttpTask< T> extends AsyncTask< Map<String, Object>,Integer,Boolean>  {
	
	protected ResultCode resultCode =ResultCode.FAILURE;
	T result;
	private HttpCallback<T> callback ;
	private Context context;
	private String url;

	
	public BaseHttpTask(Context context ,HttpCallback<T> callback){
		this.callback=callback;
		this.context=context;
		// getUrl runs inside this constructor, before a subclass's own field initializers and
		// constructor body, so it cannot depend on values they set.
		url=getUrl();
	}

	@SuppressWarnings("unchecked")
	protected Boolean request(Map<String, Object>... params ){
		
		if (isCancelled()) {
			return false;
		}
	 
		if (url==null) {
			resultCode=ResultCode.FAILURE.setMessage("url is not valid!");
			return false;
		}
		 
		try {
 
			// Only the first map is sent; an IOException from the post is caught below and
			// reported with code -1.
			String response = new HttpClientHelper(url) .post(params[0]); 
			if (TextUtils.isEmpty(response)) {
				resultCode=ResultCode.FAILURE.setMessage("响应数据异常!");
				return false;
			}
			
			try {
				// Strips the white space around the response before parsing; values keep theirs.
				response=response.trim();
				JSONObject json =new JSONObject(response);
				// A missing or null requestId is refused here; an empty one falls to the else
				// branch, which puts the raw response into the message.
				if (json.isNull("requestId")) {
 					resultCode=ResultCode.FAILURE.setMessage("非法操作!");
					return false;
				}
				if (!TextUtils.isEmpty(json.getString("requestId"))) {
					
					json.remove("requestId");
					if (parseHeader(json)) {
						// A missing data key throws JSONException, which is caught below. A null
						// from parseData returns false while resultCode still holds SUCCESS from
						// the header.
						result=parseData(json.getString("data"));
						if (result!=null) {
							return true;
						}
					}
					Logger.log(BaseHttpTask.class, "1  code:"+resultCode.getCode()+" msg:"+resultCode.getMessage());

				}
				else{
					resultCode=ResultCode.FAILURE.setMessage("参数错误！>>>"+response+"<<<");
					 
				}
				  
				Logger.log(BaseHttpTask.class, "2  code:"+resultCode.getCode()+" msg:"+resultCode.getMessage());

			} catch (JSONException e) {
				e.printStackTrace();

				resultCode=ResultCode.FAILURE.setMessage("数据异常！>>>"+response+"<<<");
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = ResultCode.FAILURE.setMessage("网络连接异常！");
			resultCode.setCode(-1);
 
			Logger.log(BaseHttpTask.class, "3  code:"+resultCode.getCode()+" msg:"+resultCode.getMessage());

		}
		
		return false;
	}


	protected abstract T parseData(String data) throws JSONException;

	/**
	 * 返回请求地址
	 */
	protected abstract String getUrl() ;

	protected  void onPreExecute() {
		super.onPreExecute();
	};
	protected  void onResult(Boolean ok) {
		super.onPostExecute(ok);
		if (!isCancelled()) {
			if (!ok) {
				Logger.log(BaseHttpTask.class, "code:"+resultCode.getCode()+" msg:"+resultCode.getMessage());
			}
			callback.onResult(resultCode,result);
		}
	};
	protected  void onProgress(Integer ... values  ) {
		super.onProgressUpdate(values);
	};
	 
 
	@SuppressWarnings("unchecked")
	@Override
	protected Boolean doInBackground(Map<String, Object>... params) {
 		return request(params);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onCancelled() { 
		super.onCancelled();
 	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Boolean result) {
 		onResult(result);
	}
	 
	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Integer... values) {
		onProgress(values);
	}
	
	 
	protected boolean parseHeader(JSONObject json) throws JSONException {
		boolean ok=false;
		int code=-1;
		try {
			// getString coerces the value, so both 0 and "0" parse; a missing or non-numeric code
			// stays -1 and counts as failure, and a missing desc throws to request's JSON handler.
			code=Integer.valueOf(json.getString("code"));
 		} catch (Exception e) {
 		}
 		String msg=String.valueOf(json.getString("desc"));

		if (code==0){
 			resultCode=ResultCode.SUCCESS.setCode(code).setMessage(msg);
			ok=true;
		}
		else {

			resultCode=ResultCode.FAILURE.setCode(code).setMessage(msg);
			ok=false;
		}

		return ok;
	}
	
}
