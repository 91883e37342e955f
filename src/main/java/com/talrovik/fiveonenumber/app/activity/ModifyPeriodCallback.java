/*
 * Toasts the result of a period modification. On success it finishes the screen with RESULT_OK,
 * which the starting activity receives as its result. On failure the screen stays open for another
 * attempt.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.app.Activity;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 操作回调的方法类
 */
class ModifyPeriodCallback implements AsyncCallBack<Void> {
	final ModifyPeriod activity;

	ModifyPeriodCallback(ModifyPeriod activity) {
		this.activity = activity;
	}

	public void handleResult(State state, Void result) {
		Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
		// 若操作成功，通知列表界面刷新数据
		if (state == State.SUCCESS) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public void callback(State state, Void result) {
		handleResult(state, result);
	}

}
