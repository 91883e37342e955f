/*
 * Item-click handler for the period modification screen that performs no action when invoked,
 * where a callback is needed.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

/**
 * 修改时间段的空白监听类
 */
class ModifyPeriodEmptyListener implements ItemClickCallback {

	final ModifyPeriod activity;

	ModifyPeriodEmptyListener(ModifyPeriod activity) {
		this.activity = activity;
	}

	@Override
	public void onclick(View view) {

	}

}
