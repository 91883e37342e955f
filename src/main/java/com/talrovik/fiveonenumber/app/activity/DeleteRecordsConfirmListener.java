/*
 * Runs when the user confirms the clear-records dialog and starts an asynchronous delete of every
 * record for the selected conversation's number.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * 确认删除操作后的处理逻辑
 */
class DeleteRecordsConfirmListener implements ViewClickCallback {
	final MessageOptionClickListener optionListener;

	DeleteRecordsConfirmListener(MessageOptionClickListener optionListener) {
		this.optionListener = optionListener;
	}

	/**
	 * Non-digits are stripped from the address first, so "+86 138" is passed as "86138".
	 */
	@Override
	public void onclick(View view) {
		//删除此号码所有记录
		optionListener.fragment.service.deleteByNumberAsync(optionListener.lastMessage.getAddress()
				.replaceAll("[\\D]", ""),
				new DeleteRecordsCallback(this));
	}

}
