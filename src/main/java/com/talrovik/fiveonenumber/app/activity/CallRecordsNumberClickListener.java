/*
 * When tapped, asks the service of CallRecords to delete the records for the captured number.
 * NumberOperationCallback then reloads the records or reports the failure.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class CallRecordsNumberClickListener implements ViewClickCallback {
    final CallRecords records;
    final String number;

    CallRecordsNumberClickListener(CallRecords callRecords, String recordNumber) {
        records = callRecords;
        number = recordNumber;
    }

    @Override
    public void onclick(View view) {
        // Hyphens are stripped first, so a number stored as "12-34" is sent as "1234".
        records.service.deleteRecords(number.replaceAll("[\\-]", ""), false, new NumberOperationCallback(this));
    }
}
