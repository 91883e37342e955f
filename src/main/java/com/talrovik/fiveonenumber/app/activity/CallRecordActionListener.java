package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

/**
 * Dismisses the popup before running the action, and passes the clicked view's id so executeAction
 * knows which button was used.
 */
class CallRecordActionListener implements View.OnClickListener {
    final CallRecords records;
    final String action;
    final String actionArg;

    CallRecordActionListener(CallRecords callRecords, String s, String s1) {
        records = callRecords;
        action = s;
        actionArg = s1;
    }

    @Override
    public void onClick(View view) {
        records.mSelectPopWindow.dismiss();
        records.executeAction(action, actionArg, view.getId());
    }
}
