/*
 * Merges a page of call records fetched from the server into CallRecordsDetailActivity. On
 * success, a non-empty list is stored through insertToDB and added to mShowRecordList. A failure
 * shows the state's message. Both outcomes end the refresh and update the view.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.CallSmsRecord;
import com.talrovik.fiveonenumber.xj.model.RecordDetail;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

import java.util.List;

class CallRecordsDetailLoadCallback implements AsyncCallBack {
    final CallRecordsDetailActivity activity;
    final int mode;

    CallRecordsDetailLoadCallback(CallRecordsDetailActivity detailActivity, int optrType) {
        activity = detailActivity;
        mode = optrType;
    }

    public void onRecordsLoaded(State state, CallSmsRecord record) {
        if (state == State.SUCCESS) {
            List<RecordDetail> list = record.getCallList();
            // getCallList must return a list here, because .size() on null would throw. An empty
            // page skips both the database and the adapter.
            if (list.size() > 0) {
                activity.insertToDB(list);
                // Mode 1 puts the new records at the top, above those already shown. Any other
                // mode adds them at the bottom.
                if (mode == 1) {
                    activity.mShowRecordList.addAll(0, list);
                } else {
                    activity.mShowRecordList.addAll(list);
                }
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            Toaster.show(activity, state.getMsg(), 1);
        }
        // This runs after every outcome, so the pull-to-refresh indicator stops and updateview
        // runs even on failure or an empty page.
        activity.prlvList.onRefreshComplete();
        activity.updateview();
    }

    @Override
    public void callback(State state, Object result) {
        onRecordsLoaded(state, (CallSmsRecord) result);
    }
}
