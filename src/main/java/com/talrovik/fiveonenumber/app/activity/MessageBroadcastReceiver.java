/*
 * Routes broadcasts for the Message screen by action. Connectivity changes recheck the network,
 * message updates reload the latest messages, "update_virtual_state" refreshes the virtual phone
 * state and the sp-message action refreshes the SP layout.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class MessageBroadcastReceiver extends BroadcastReceiver
{

    MessageBroadcastReceiver(Message message)
    {
        owner = message;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION))
        {
            owner.checkNetworkState();
        }
        else if (intent.getAction().equals("upate_msg_data"))
        {
            owner.queryAllMessageLast();
        }
        else if (intent.getAction().equals("update_virtual_state"))
        {
            // VirtualPhoneCallback sends this action after storing a new virtual phone.
            owner.updateVirtualPhoneState();
        }
        else if(intent.getAction().equals("com.talrovik.fiveonenumber.sc.update_sp_message"))
        {
            owner.updateSPLayout();
        }
    }

    final Message owner;
}
