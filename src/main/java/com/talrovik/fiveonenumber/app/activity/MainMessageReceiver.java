/*
 * Broadcast receiver for MainFramwork that refreshes the unread message count on either
 * message-update action and closes the activity on "finish_this". Any other action is ignored.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainMessageReceiver extends BroadcastReceiver
{

    MainMessageReceiver(MainFramwork mainFrame)
    {
        owner = mainFrame;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("upate_msg_data")
                || intent
                        .getAction()
                        .equals("com.talrovik.fiveonenumber.sc.update_sp_message"))
        {
            owner.updateUnReadMsg();
        }
        else if(intent.getAction().equals("finish_this"))
        {
            // This lets another component close MainFramwork by sending a broadcast.
            owner.finish();
        }
    }

    final MainFramwork owner;

}
