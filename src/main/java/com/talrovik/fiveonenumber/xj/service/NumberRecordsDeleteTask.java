/*
 * Deletes every call record of one number for CallRecordService.deleteRecords. The delete runs in
 * the background; afterwards, on the main thread, the optional progress dialog is closed before
 * the base class's post-execute step runs.
 */
package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.QueryAsync;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;

class NumberRecordsDeleteTask extends QueryAsync<Boolean> {

    final CallRecordService service;
    final ConfirmDialog dialog;
    final String number;

    NumberRecordsDeleteTask(CallRecordService service, ResultCallback<Boolean> callback,
            ConfirmDialog dialog, String number) {
        super(callback);
        this.service = service;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The summary row of the number goes with its records, through the table's trigger.
        result = service.recordRepo.deleteByNumber(number) > 0;
        // Any deleted count above 0 is SUCCESS. A count of 0, for example when the number had no
        // records, is FAILURE with a message.
        mState = result ? State.SUCCESS : State.FAILURE.setMsg("删除失败!");
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is null when the caller asked to run silently, so there is nothing to close.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}
