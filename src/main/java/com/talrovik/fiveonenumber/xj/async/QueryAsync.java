/*
 * Subclasses fill result and mState; onPostExecute passes both to the ResultCallback whatever the
 * Boolean outcome.
 */
package com.talrovik.fiveonenumber.xj.async;

import android.os.AsyncTask;

import com.talrovik.fiveonenumber.xj.service.ResultCallback;

public abstract class QueryAsync<T> extends AsyncTask<Void, Void, Boolean> {

	ResultCallback<T> mCallback;

	protected T result;

	protected State mState;

	protected QueryAsync(ResultCallback<T> callback) {
		mCallback = callback;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mCallback.onResult(mState, this.result);
	}

}
