/*
 * Click callback for AddContactToBlacklistActivity whose onclick does nothing; it only keeps the
 * activity reference passed to its constructor.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class BlacklistClickListener implements ItemClickCallback
{
    BlacklistClickListener(AddContactToBlacklistActivity addContactToBlacklistActivity)
    {
        owner = addContactToBlacklistActivity;
    }

    @Override
    public void onclick(View v)
    {

    }

    final AddContactToBlacklistActivity owner;

}
