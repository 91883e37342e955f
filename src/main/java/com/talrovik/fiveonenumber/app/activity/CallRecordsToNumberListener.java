/*
 * Handles a tap by picking the next screen from the user's cnet value held by SessionManager; the
 * CallRecords tab provides both destinations.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class CallRecordsToNumberListener implements ViewClickCallback {
    final CallRecords records;

    CallRecordsToNumberListener(CallRecords callRecords) {
        records = callRecords;
    }

    @Override
    public void onclick(View view) {
        // Only exactly 1 opens the number choice; every other value, including 0 or a negative
        // one, goes to gotoGetAttribute.
        if (SessionManager.getUserCnet() == 1) {
            records.gotoChooseNumber();
        } else {
            records.gotoGetAttribute();
        }
    }
}
