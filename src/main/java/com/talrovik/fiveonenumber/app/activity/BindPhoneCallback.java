package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

/**
 * On success the returned user, now holding the bound card, is saved and the activation
 * instructions open. A failure offers to bind again.
 */
class BindPhoneCallback implements AsyncCallBack<User>
{

    BindPhoneCallback(BindPhoneNumberActivity bindActivity)
    {
        owner = bindActivity;
    }

    @Override
    public void callback(State state, User user)
    {
        if (state == State.SUCCESS)
        {
            SessionManager.saveUser(owner, user);
            owner.gotoActive();
        }
        else
        {
            owner.showErrorBindDialog();
        }
    }

    final BindPhoneNumberActivity owner;
}
