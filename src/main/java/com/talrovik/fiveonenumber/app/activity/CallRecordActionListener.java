/*
 * Handles a tap on an action in a call-record popup. It dismisses the mSelectPopWindow of
 * CallRecords, then calls executeAction with the captured name, the captured number and the
 * clicked view's id, so the popup is closed before the action runs.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

class CallRecordActionListener implements View.OnClickListener {
    final CallRecords records;
    final String name;
    final String number;

    CallRecordActionListener(CallRecords callRecords, String contactName, String contactNumber) {
        records = callRecords;
        name = contactName;
        number = contactNumber;
    }

    @Override
    public void onClick(View view) {
        records.mSelectPopWindow.dismiss();
        records.executeAction(name, number, view.getId());
    }
}
