/*
 * Shows the outcome of an asynchronous add-period request as a toast and closes the adding screen
 * only on success; the generic callback entry casts its result to Void and forwards it to
 * handleResult.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 添加时间段的事件类
 */
class AddPeriodCallback implements AsyncCallBack {

	final AddDisturbancePeriod activity;

	AddPeriodCallback(AddDisturbancePeriod activity) {
		this.activity = activity;
	}

	public void handleResult(State state, Void result) {
		Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
		// 操作成功则关闭界面
		if (state == State.SUCCESS) {
			activity.finish();
		}
	}

	@Override
	public void callback(State state, Object result) {
		// Only a null result survives the cast to Void, so the result value never affects the
		// outcome.
		handleResult(state, (Void) result);
	}

}
