/*
 * Asks a fixed HTTP endpoint for the latest version of an app key and channel, then turns the JSON
 * reply into a ResponseInfo. getUrl and parseData override hooks of the base task, and
 * requestVersion starts that task with the parameters.
 */
package com.talrovik.net;

import android.content.Context;

import com.talrovik.net.http.BaseHttpTask;
import com.talrovik.net.http.HttpCallback;
import com.talrovik.net.log.Logger;
import com.talrovik.net.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionRequest extends BaseHttpTask {

    public VersionRequest(Context context, HttpCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getUrl() {
        return "http://updates.example/update/getLatestVersion";
    }

    public void requestVersion(String appKey,
                               String channelCode) {
        Logger.log(this.getClass(), "getVersion appKey=" + appKey + " channelCode=" + channelCode);

        // Both values are put even when null; the map is handed to execute as its only argument.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appKey", appKey);
        params.put("channelCode", channelCode);
        execute(new Map[] { params });
    }

    @Override
    protected Object parseData(String json) throws JSONException {
        return parseVersion(json);
    }

    /**
     * Maps reply fields onto generic ResponseInfo slots: versionNo to requestId, versionName to
     * data, updateType to code, updateContent to desc, updateUrl to message, updateTime to extra,
     * fileSize to count and fileMd5 to signature. UpdateChecker reads them by these slot names. A
     * missing key or a wrong type makes getString or getInt throw JSONException, so a partial
     * reply produces no result.
     */
    protected ResponseInfo parseVersion(String json) throws JSONException {
        ResponseInfo result = new ResponseInfo();
        JSONObject jsonObj = new JSONObject(json);
        if (jsonObj != null) {
            result.setRequestId(jsonObj.getString("versionNo"));
            result.setData(jsonObj.getString("versionName"));
            result.setCode(jsonObj.getInt("updateType"));
            result.setDesc(jsonObj.getString("updateContent"));
            result.setMessage(jsonObj.getString("updateUrl"));
            result.setExtra(jsonObj.getString("updateTime"));
            result.setCount(jsonObj.getInt("fileSize"));
            result.setSignature(jsonObj.getString("fileMd5"));
        } else {
            result = null;
        }

        return result;
    }

}
