/*
 * Receives the list of do-not-disturb periods for UserDisturbancePeriod and fills mUserPeriods. It
 * then shows or hides the no-data text according to whether that list is empty.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.UserPeriod;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

import java.util.List;

/**
 * 获取勿扰时段列表的回调
 */
class PeriodsLoadCallback implements AsyncCallBack<List<UserPeriod>> {
	final UserDisturbancePeriod activity;

	PeriodsLoadCallback(UserDisturbancePeriod activity) {
		this.activity = activity;
	}

	@Override
	public void callback(State state, List<UserPeriod> result) {
		if (state == State.SUCCESS) {
			// The adapter holds mUserPeriods itself, so the list is refilled in place.
			activity.mUserPeriods.clear();
			// A null result on success counts as an empty list.
			if (result != null) {
				activity.mUserPeriods.addAll(result);
			}
			activity.mPeriodAdapter.notifyDataSetChanged();
		} else {
			// On failure the previous list is kept on screen unchanged.
			Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
		}
		// Runs for both outcomes, so a failed first load with an empty list still shows the
		// no-data text.
		activity.mtvNodata.setVisibility(activity.mUserPeriods.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
