/*
 * Loads the summary rows for CallRecordService's first loadRecords overload, one row per number.
 * The query runs in the background, and the optional progress dialog is closed on the main thread
 * before the base class's post-execute step runs.
 */
package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.QueryAsync;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.RecordsLast;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;

import java.util.List;

class RecordsLastLoadTask extends QueryAsync<List<RecordsLast>> {

    final CallRecordService service;
    final ConfirmDialog dialog;

    RecordsLastLoadTask(CallRecordService service, ResultCallback<List<RecordsLast>> callback,
            ConfirmDialog dialog) {
        super(callback);
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The list goes into the result field, and the Boolean returned below is null.
        result = service.lastRepo.findAll();
        // A null list and an empty list both give FAILURE with the prompt to make a first call, so
        // SUCCESS always carries at least one row.
        if (result != null && result.size() > 0) {
            mState = State.SUCCESS;
        } else {
            mState = State.FAILURE.setMsg("您还没有通话记录，赶快给您的好友拨打电话吧");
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
