/*
 * Cancel callback for the delete-call-records dialog; it holds the activity but its handler
 * performs no action.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

//删除通话记录对话框点取消
class RecordDetailCancelClickListener implements ItemClickCallback {
    final RecordDetailActivity activity;

    RecordDetailCancelClickListener(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(View view) {

    }
}
