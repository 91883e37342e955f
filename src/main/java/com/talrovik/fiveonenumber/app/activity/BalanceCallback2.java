/*
 * Puts a balance query result on the personal screen. On success the amount, given in cents, is
 * converted to yuan, shown and cached in shared preferences under "virtual_phone_balance". On
 * failure "--" is shown and cached instead, and the error label appears only for failure code
 * -9999, carrying the state message.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

/**
 * 查余额后的回调
 */
class BalanceCallback2 implements AsyncCallBack {
	final Personal activity;

	BalanceCallback2(Personal activity) {
		this.activity = activity;
	}

	public void onBalanceResult(State state, String balance) {
		// 判断页面是否已销毁
		if (activity.isDestory) {
			return;
		}

		if (state == State.SUCCESS) {
			try {
				String val = StringUtils.centsToYuan(balance);
				activity.mtvBalance.setText(val);
				activity.mSharedPref.put("virtual_phone_balance", val);
				activity.tvCBError.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.mtvBalance.setText("--");
			activity.mSharedPref.put("virtual_phone_balance", "--");
			if (state.getCode() == -9999) {
				activity.tvCBError.setVisibility(View.VISIBLE);
				activity.tvCBError.setText(state.getMsg());
			} else {
				activity.tvCBError.setVisibility(View.INVISIBLE);
			}

		}
	}

	@Override
	public void callback(State state, Object result) {
		onBalanceResult(state, (String) result);
	}
}
