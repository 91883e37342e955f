/*
 * Handles the answer to deleting one do-not-disturb period on UserDisturbancePeriod. The period to
 * remove is kept from construction, because the Void result carries nothing.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.UserPeriod;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 删除时段的回调: the server's message is shown; on success the period leaves the list.
 */
class DeletePeriodCallback implements AsyncCallBack<Void> {
	final UserDisturbancePeriod activity;
	final UserPeriod period;

	DeletePeriodCallback(UserDisturbancePeriod activity, UserPeriod period) {
		this.activity = activity;
		this.period = period;
	}

	@Override
	public void callback(State state, Void result) {
		Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
		if (state == State.SUCCESS) {
			// remove matches by equals; a period no longer in the list leaves it unchanged.
			activity.mUserPeriods.remove(period);
			activity.mPeriodAdapter.notifyDataSetChanged();
			// The no-data text is only ever shown here, because a deletion cannot make the list
			// non-empty.
			if (activity.mUserPeriods.isEmpty()) {
				activity.mtvNodata.setVisibility(View.VISIBLE);
			}
		}
	}
}
