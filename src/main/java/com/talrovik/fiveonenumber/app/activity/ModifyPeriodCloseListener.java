/*
 * Closes the period modification screen on click without setting a result, unlike the success path
 * of the submit callbacks.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * 修改时间段的关闭点击事件类
 */
class ModifyPeriodCloseListener implements ViewClickCallback {
	final ModifyPeriod activity;

	ModifyPeriodCloseListener(ModifyPeriod activity) {
		this.activity = activity;
	}

	@Override
	public void onclick(View view) {
		activity.finish();
	}

}
