/*
 * Base for signed JSON requests that run in the background and report back through AsyncCallBack.
 * Construction fixes the request id, timestamp and url. postExecute then signs the caller's
 * parameters and starts the task. doInBackground posts them, checks the echoed request id and the
 * code/desc pair, and hands the rest of the JSON to the subclass's parseResult. onPostExecute
 * passes mState and result to the callback, and each instance serves one request because an
 * AsyncTask can run only once.
 */
package com.talrovik.fiveonenumber.xj.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talrovik.fiveonenumber.xj.net.HttpPoster;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.util.AppMetaData;
import com.talrovik.fiveonenumber.xj.util.DeviceInfo;
import com.talrovik.fiveonenumber.xj.util.Md5Util;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.fiveonenumber.xj.util.Base64Codec;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public abstract class AsyncTaskBase<T> extends
		AsyncTask<Map<String, Object>, Integer, Boolean> {

	/**
	 * 请求ID
	 */
	protected String requestId;
	/**
	 * 时间戳
	 */
	protected String timeStamp;

	/**
	 * Created only by setNeedDialog; shown in onPreExecute and dismissed in onPostExecute.
	 */
	ConfirmDialog mDialog;
	/**
	 * When null, the dialog, the network check and the session broadcast are all skipped.
	 */
	private Context mContext;
	private AsyncCallBack<T> mAsyncCallBack;

	/**
	 * 返回结果
	 */
	T result;
	/**
	 * 连接服务器返回的状态
	 */
	protected State mState = State.FAILURE;

	protected Gson mGson;

	private String url;
	/**
	 * Set only by postExecute, so a task started with execute directly throws instead of posting.
	 */
	boolean handledBaseData;
	int connectTimeOut;

	/**
	 * getUrl is called here, before subclass field initializers run, so it must not read subclass
	 * instance fields.
	 */
	public AsyncTaskBase(AsyncCallBack<T> mAsyncCallBack, Context context) {
		this.mAsyncCallBack = mAsyncCallBack;
		mContext = context;
		mGson = new Gson();
		genericBase();
	}

	private void dismissDialog() {
		if (mDialog != null) {
			if (mContext != null && mDialog.isShowing())
				mDialog.dismiss();
		}
	}

	private void genericBase() {
		// Both values stay fixed for the task; doInBackground compares the echoed requestId with
		// this one.
		requestId = UUID.randomUUID().toString();
		timeStamp = getTimeStamp();
		setUrl(getUrl());
	}

	private String getTimeStamp() {
		return System.currentTimeMillis() + "";

	}

	private void showDialog() {
		if (mDialog != null && mContext != null) {
			mDialog.show();
		}
	}

	protected abstract String getUrl();

	@Override
	protected Boolean doInBackground(Map<String, Object>... params) {

		if (isCancelled()) {
			return false;
		} else {
			if (url == null) {
				mState = State.FAILURE.setMsg("url is not valid!");
				return false;
			}
		}

		if (!handledBaseData) {
			throw new RuntimeException(
					"Please call postExcute method to excute the Task.");
		}

		if (mContext != null) {
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				mState = State.FAILURE.setCode(-1).setMsg("网络连接不可用!");
				return false;
			}
		}

		String responseStr = null;
		try {
			// params[0] is the map built by postExecute: the caller's fields plus the
			// Base64-encoded signed JSON under request.
			responseStr = new HttpPoster(url).post(params[0]);
			LogUtil.writeLog("doInBackground======="+url+"====="+responseStr);
			if (StringUtils.isBlank(responseStr)) {
				mState = State.FAILURE.setMsg("响应数据异常!");
				return false;
			}
			JSONObject jsonObject;
			try {

				responseStr = responseStr.trim();

				jsonObject = new JSONObject(responseStr);

				// A missing requestId fails with a generic message, a blank one with the raw
				// response, and a different one with code 1385012.
				if (!jsonObject.isNull("requestId")) {
					String rId = jsonObject.getString("requestId");

					if (!StringUtils.isBlank(rId)) {
						if (!requestId.equals(rId)) {
							mState = State
									.FAILURE
									.setCode(1385012)
									.setMsg("The request field requestId isn't consistent with the response domain ");
							return false;
						}
					} else {
						mState = State.FAILURE.setMsg("参数错误！>>>"
								+ responseStr + "<<<");
						return false;
					}
				} else {
					mState = State.FAILURE.setMsg("非法操作!");
					return false;
				}

				// remove the base fields.
				jsonObject.remove("commType");
				jsonObject.remove("requestId");
				// A null parse result returns false even after parseState set success;
				// onPostExecute still forwards that state.
				if (parseState(jsonObject)) {
					result = parseResult(jsonObject.toString());
					if (result != null) {
						return true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mState = State.FAILURE.setMsg("数据异常！>>>" + responseStr + "<<<");
			}
		} catch (Exception e) {
			// Any other exception, such as a failing post or a throwing parseResult, ends here
			// with code -9999.
			mState = State.FAILURE.setMsg("网络连接异常！");
			mState.setCode(-9999);
		}
		return false;
	}

	abstract protected T parseResult(String responseStr);

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		dismissDialog();
		if (!isCancelled()) {// if task not cancelled
			if (!result) {
				LogUtil.info(getClass(), "code:" + mState.getCode() + " msg:"
						+ mState.getMsg());
			}
			// Codes 1001 and 1003 clear stored user data and broadcast update_virtual_state before
			// the callback runs.
			if (mState.getCode() == 1003 || mState.getCode() == 1001) {
				SessionManager.clearUserData();
				if (mContext != null) {
					Intent intent = new Intent("update_virtual_state");
					mContext.sendBroadcast(intent);
				}
			}

			mAsyncCallBack.callback(mState, this.result);
		}
	}

	/**
	 * A missing or non-numeric code stays -1, while a missing desc throws to the caller. For
	 * example, code "0" gives success with desc as its message, and "1003" gives failure.
	 */
	protected boolean parseState(JSONObject jsonObject) throws JSONException {
		int code = -1;
		try {
			code = Integer.valueOf(jsonObject.getString("code"));
		} catch (Exception e) {
		}

		String desc = String.valueOf(jsonObject.getString("desc"));
		if (code == 0) {
			mState = State.SUCCESS.setCode(code).setMsg(desc);
			return true;
		} else {
			mState = State.FAILURE.setCode(code).setMsg(desc);
			return false;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showDialog();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * A blank signKey reports failure to the callback at once, on the calling thread, and never
	 * starts the task.
	 */
	public final void postExecute(Map<String, Object> params, String signKey) {
		if (StringUtils.isBlank(url)) {
			throw new IllegalArgumentException(
					"The parameter:'action' is null!");
		}

		if (StringUtils.isBlank(signKey)) {
			LogUtil.info(getClass(), "The parameter:'signKey' is null!");
			mAsyncCallBack.callback(State.FAILURE.setCode(-1).setMsg("状态异常，请重新登录！"), null);
		} else {
			handledBaseData = true;

			// Base fields are put after the caller's, so a caller key with the same name is
			// overwritten in the signed map but sent unchanged in realParams.
			Map<String, Object> sortMap = new TreeMap<String, Object>(
					new KeyOrderComparator());
			sortMap.putAll(params);
			Map<String, Object> realParams = new HashMap<String, Object>();
			realParams.putAll(params);

			sortMap.put("requestId", requestId);
			sortMap.put("version", AppMetaData.getInstance().getVersionName());
			sortMap.put("channel", ((String) AppMetaData.getInstance()
					.getMetaData("UMENG_CHANNEL")).toUpperCase());
			sortMap.put("phoneOs", "1");
			sortMap.put("timeStamp", timeStamp);
			sortMap.put("key", signKey);
			sortMap.put("osVersion", DeviceInfo.getInstance()
					.getSystemVersion());
			sortMap.put("termType", DeviceInfo.getInstance().getDeviceModel());
			sortMap.put("termId", DeviceInfo.getInstance().getDeviceId());
			sortMap.put("sourceId", "S001");
			
			LogUtil.info(getClass(), "原始：" + mGson.toJson(withoutSignKey(sortMap)));
			StringBuffer buffer = new StringBuffer("");
			// Values are joined in key order with no separator, and null becomes the text null.
			// With caller field userId the order is channel, key, osVersion, phoneOs, requestId,
			// sourceId, termId, termType, timeStamp, userId, version.
			for (Iterator it = sortMap.keySet().iterator(); it.hasNext();) {
				buffer.append(sortMap.get(it.next()));
			}
			// The hash is added after the loop, so it does not cover itself.
			sortMap.put("hashCode", Md5Util.md5(buffer.toString()));
			buffer.setLength(0);

			realParams.put("request",
					Base64Codec.encodeString(mGson.toJson(sortMap)));
			LogUtil.writeLog("postExecute params======="+mGson.toJson(withoutSignKey(sortMap)));
			this.execute(realParams);
		}
	}

	/**
	 * Copy of the request parameters without the sign key, for logging.
	 */
	private Map<String, Object> withoutSignKey(Map<String, Object> map) {
		Map<String, Object> copy = new TreeMap<String, Object>(map);
		copy.remove("key");
		return copy;
	}

	/**
	 * 设置是否需要进度对话框
	 */
	public AsyncTaskBase<?> setNeedDialog(boolean cancelable, String msg) {
		// Only the first call with a Context creates the dialog; later calls keep those settings.
		if (mContext != null && mDialog == null) {
			mDialog = new ConfirmDialog(mContext);
			mDialog.init(cancelable, msg);
		}
		return this;
	}

	protected AsyncTaskBase<T> setUrl(String url) {
		this.url = url;
		return this;
	}

	/**
	 * 设置连接超时时间
	 */
	public AsyncTaskBase<T> setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
		return this;
	}

}
