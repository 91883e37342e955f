/*
 * Result handler for the delete started by RecordDetailDeleteClickListener; on SUCCESS it reloads
 * records through the parent's activity, and in any other state it does nothing.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;

//删除通话记录对话框的回调
class RecordDeleteCallback implements ResultCallback<Boolean> {
    final RecordDetailDeleteClickListener parent;

    RecordDeleteCallback(RecordDetailDeleteClickListener listener) {
        super();
        this.parent = listener;
    }

    @Override
    public void onResult(State state, Boolean result) {
        if (state == State.SUCCESS) {
            parent.activity.queryRecords();
        }
    }
}
