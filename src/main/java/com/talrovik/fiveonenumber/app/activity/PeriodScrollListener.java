package com.talrovik.fiveonenumber.app.activity;

import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.d;

/**
 * 滚轮停止时刷新 "天" 的数据, so the day wheel fits the chosen year and month.
 */
class PeriodScrollListener implements d {
	final AddDisturbancePeriod activity;

	PeriodScrollListener(AddDisturbancePeriod activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The year wheel starts at mCurYear-10 and the month wheel at 1.
		activity.initDay(activity.year.getCurrentItem() + activity.mCurYear - 10,
				activity.month.getCurrentItem() + 1);
	}
}
