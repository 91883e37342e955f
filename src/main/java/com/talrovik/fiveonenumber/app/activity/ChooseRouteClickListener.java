/*
 * On click, sends the Message screen to number choice when the session's cNet value is 1 and to
 * attribute lookup for any other value, the same split LoginUserCallback makes.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class ChooseRouteClickListener implements ViewClickCallback
{
    ChooseRouteClickListener(Message message)
    {
        owner = message;
    }

    @Override
    public void onclick(View v)
    {
        if (SessionManager.getUserCnet() == 1)
        {
            owner.gotoChooseNumber();
        }
        else
        {
            owner.gotoGetAttribute();
        }
    }

    final Message owner;

}
