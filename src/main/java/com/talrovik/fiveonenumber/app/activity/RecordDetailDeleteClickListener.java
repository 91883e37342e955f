/*
 * When invoked, this deletes the call records for the activity's number through
 * mCallrecordsService, passing false and a RecordDeleteCallback that reloads after success.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

//删除通话记录对话框的确定
class RecordDetailDeleteClickListener implements ViewClickCallback {
    final RecordDetailActivity activity;

    RecordDetailDeleteClickListener(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(View view) {
        activity.mCallrecordsService.deleteRecords(activity.number, false,
                new RecordDeleteCallback(this));
    }
}
