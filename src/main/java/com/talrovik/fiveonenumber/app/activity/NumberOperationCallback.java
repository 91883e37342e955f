/*
 * Reports the result of the record deletion started by CallRecordsNumberClickListener. On success,
 * CallRecords reloads through getLastRecords. On failure, the state's message is shown on the
 * activity of CallRecords. The Boolean result itself is never read.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class NumberOperationCallback implements ResultCallback<Boolean> {
    final CallRecordsNumberClickListener listener;

    NumberOperationCallback(CallRecordsNumberClickListener numberClickListener) {
        listener = numberClickListener;
    }

    @Override
    public void onResult(State state, Boolean result) {
        if (state == State.SUCCESS) {
            listener.records.getLastRecords();
        } else {
            Toaster.show(listener.records.getActivity(), state.getMsg(), 1);
        }
    }
}
