/*
 * Callback bound to one PushMessage; when invoked it asks SPMessageActivity to delete that message
 * by its id. The message is fixed at construction, so each message needs its own instance.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.model.PushMessage;
import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

//点击删除
class SPMessageDeleteClickListener implements ViewClickCallback {
    final SPMessageActivity activity;
    final PushMessage message;

    SPMessageDeleteClickListener(SPMessageActivity activity,
                                 PushMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onclick(View parentView) {
        activity.deleteMsg(message.getId());
    }
}
