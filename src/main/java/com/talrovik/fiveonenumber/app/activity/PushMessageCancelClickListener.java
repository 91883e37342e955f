/*
 * Cancel callback for a PushMessageActivity dialog; it holds the activity but its handler performs
 * no action.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

//点击取消
class PushMessageCancelClickListener implements ItemClickCallback {
    final PushMessageActivity activity;

    PushMessageCancelClickListener(PushMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(View view) {

    }
}
