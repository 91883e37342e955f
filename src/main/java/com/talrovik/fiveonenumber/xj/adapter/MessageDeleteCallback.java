/*
 * Handles the result of deleting a message from the popup menu. On success it broadcasts an update
 * intent so receivers can reload, and in every case it toasts the state's message using the host
 * adapter's context.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Intent;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class MessageDeleteCallback implements ResultCallback<Boolean> {
    final MessageMenuClickListener parent;

    MessageDeleteCallback(MessageMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(State state, Boolean result) {
        if (state == State.SUCCESS) {
            parent.host.context.sendBroadcast(new Intent("upate_msg_data"));
        }
        Toaster.show(parent.host.context, state.getMsg(), 1);
    }
}
