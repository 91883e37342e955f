/*
 * Callback that receives a request's final State and typed result.
 */
package com.talrovik.fiveonenumber.xj.async;

public interface AsyncCallBack<T> {
	public void callback(State state, T result);
}
