/*
 * Receiver that keeps SPMessageActivity's list current; it reloads only on the update_sp_message
 * action.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the SP message list when another screen announces a change.
 */
class SpMsgReceiver extends BroadcastReceiver {
    final SPMessageActivity activity;

    SpMsgReceiver(SPMessageActivity spActivity) {
        activity = spActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal makes a null action simply not match.
        if ("com.talrovik.fiveonenumber.sc.update_sp_message".equals(intent.getAction())) {
            activity.loadData();
        }
    }
}
