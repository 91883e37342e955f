/*
 * Fills RecordDetailActivity from a loaded call record list. A successful non-empty result shows
 * the first non-blank name, replaces mCallRecords and refreshes the adapter; a failure or an empty
 * list calls hasData(false).
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.List;

//通话记录的回调
class RecordDetailRecordsCallback implements  ResultCallback<List<CallRecord>>{
    final RecordDetailActivity activity;

    RecordDetailRecordsCallback(RecordDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(State state, List<CallRecord> result) {
        // The size is read only when the state is SUCCESS, because && short-circuits.
        if(state == State.SUCCESS && result.size()>0) {
            // 取第一条带名字的记录显示名字
            for (CallRecord record : result) {
                if(!StringUtils.isBlank(record.getName())) {
                    this.activity.name = record.getName();
                    this.activity.tvName.setVisibility(View.VISIBLE);
                    // A name starting with 51NUMBER loses its first two characters, so 51NUMBERabc
                    // is shown as NUMBERabc; other names are shown as stored.
                    this.activity.tvName.setText(this.activity.name.startsWith("51NUMBER") ? this.activity.name.substring(2) : this.activity.name);
                    break;
                }
            }
            // This runs even when no record had a name, in which case tvName is left as it was.
            this.activity.hasData(true);
            activity.mCallRecords.clear();
            activity.mCallRecords.addAll(result);
            activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.hasData(false);
        }
    }

}
