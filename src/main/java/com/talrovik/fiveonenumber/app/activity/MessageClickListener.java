/*
 * Item click callback for the Message screen; onclick is empty and only the owner is stored.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class MessageClickListener implements ItemClickCallback
{
    MessageClickListener(Message message)
    {
        owner = message;
    }

    @Override
    public void onclick(View v)
    {

    }

    final Message owner;
}
