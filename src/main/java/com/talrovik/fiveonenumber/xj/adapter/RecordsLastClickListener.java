/*
 * Reads the row position from the clicked view's tag, set by RecordsLastAdapter.getView, and opens
 * that record's detail screen.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.view.View;

class RecordsLastClickListener implements View.OnClickListener {
    
    final RecordsLastAdapter adapter;
    
    RecordsLastClickListener(RecordsLastAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        this.adapter.openRecordDetail(position);
    }
    
}
