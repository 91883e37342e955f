package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.UserPeriod;

/**
 * The period popup's rows: the popup closes first, then the period is deleted or opened for
 * editing.
 */
class PeriodOptionClickListener implements View.OnClickListener {
	final UserDisturbancePeriod activity;
	final UserPeriod period;

	PeriodOptionClickListener(UserDisturbancePeriod activity, UserPeriod period) {
		this.activity = activity;
		this.period = period;
	}

	@Override
	public void onClick(View view) {
		activity.mSelectPopWindow.dismiss();
		switch (view.getId()) {
		case R.id.period_ll_delete:
			activity.deletePeriod(period);
			break;
		case R.id.period_ll_modify:
			activity.modifyPeriod(period);
			break;
		}
	}
}
