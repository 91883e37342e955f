/*
 * Receives a download's byte progress and its result with the saved path.
 */
package com.talrovik.net.download;

import com.talrovik.net.http.ResultCode;

public interface  DownloadCallback {

	void onProgress(int max,int progress);

	void onResult(ResultCode result, String savePath);

}
