/*
 * Cancel callback for an SPMessageActivity dialog; it holds the activity but its handler performs
 * no action.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

//点击取消
class SPMessageCancelClickListener implements ItemClickCallback {
    final SPMessageActivity activity;

    SPMessageCancelClickListener(SPMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(View view) {

    }
}
