/*
 * Receives a request's ResultCode and its parsed result, which may be null on failure.
 */
package com.talrovik.net.http;

public interface  HttpCallback<T> {

	void onResult(ResultCode resultCode, T responseInfo);

}
