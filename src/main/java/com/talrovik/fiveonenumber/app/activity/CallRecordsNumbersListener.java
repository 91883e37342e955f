package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.RecordsLast;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;

import java.util.List;

/**
 * 加载通话记录列表的回调
 */
class CallRecordsNumbersListener implements ResultCallback<List<RecordsLast>> {
    final CallRecords records;

    CallRecordsNumbersListener(CallRecords callRecords) {
        records = callRecords;
    }

    @Override
    public void onResult(State state, List<RecordsLast> result) {
        // A late answer for a tab no longer on a screen is dropped.
        if (records.getActivity() == null) {
            return;
        }
        // The adapter holds mLasts itself, so the list is refilled in place.
        records.mLasts.clear();
        if (state == State.SUCCESS) {
            records.mLasts.addAll(result);
            records.mCallRecordsAdapter.notifyDataSetChanged();
            records.tvNoData.setVisibility(View.GONE);
            records.lvRecordsListView.setVisibility(View.VISIBLE);
        } else {
            records.mCallRecordsAdapter.notifyDataSetChanged();
            // With mLasts empty, the state pass hides the list and puts the no-records or
            // real-name text back in place of the loading text.
            records.updateVirtualPhoneState();
        }
    }
}
