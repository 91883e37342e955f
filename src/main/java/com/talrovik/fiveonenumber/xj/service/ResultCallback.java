package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.State;

/**
 * 异步回调接口 AsyncTask 完成回调.
 *
 * @param <T> 泛型 用于返回的数据
 */
public interface ResultCallback<T> {

    /**
     * Receives the task's state; data is null when a load finds nothing.
     */
    void onResult(State state, T data);
}
