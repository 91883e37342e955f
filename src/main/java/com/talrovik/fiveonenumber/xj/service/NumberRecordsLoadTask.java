/*
 * Loads every call record of one number for the second CallRecordService.loadRecords overload. The
 * query runs in the background, and the optional progress dialog is closed on the main thread
 * before the base class's post-execute step runs.
 */
package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.QueryAsync;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;

import java.util.List;

class NumberRecordsLoadTask extends QueryAsync<List<CallRecord>> {

    final CallRecordService service;
    final ConfirmDialog dialog;
    final String number;

    NumberRecordsLoadTask(CallRecordService service, ResultCallback<List<CallRecord>> callback,
            ConfirmDialog dialog, String number) {
        super(callback);
        this.service = service;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The result field is filled with the list here, and onPostExecute's parameter does not
        // carry it.
        result = service.recordRepo.findByNumber(number);
        // A null list and an empty list are both FAILURE, so SUCCESS means at least one record was
        // found.
        if (result != null && result.size() > 0) {
            mState = State.SUCCESS;
        } else {
            mState = State.FAILURE.setMsg("没有查询到数据!");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is null when the load was requested silently.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}
