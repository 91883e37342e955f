package com.talrovik.fiveonenumber.app.activity;

import android.widget.AbsListView;

/**
 * Closes the dial pad when the user starts scrolling the records. Scroll reports from layout
 * passes leave the pad as it is.
 */
class CallRecordsDismissKeyboardListener implements AbsListView.OnScrollListener {
    final CallRecords records;

    CallRecordsDismissKeyboardListener(CallRecords callRecords) {
        records = callRecords;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            records.hideKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
