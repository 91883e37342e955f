package com.talrovik.fiveonenumber.app.activity;

import android.view.MotionEvent;
import android.view.View;

class CallRecordsNoDataTouchListener implements View.OnTouchListener {
    final CallRecords records;

    CallRecordsNoDataTouchListener(CallRecords callRecords) {
        records = callRecords;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        records.hideKeyboard();
        // Returning false leaves the touch to the view's own click, which runs actionNoData.
        return false;
    }
}
