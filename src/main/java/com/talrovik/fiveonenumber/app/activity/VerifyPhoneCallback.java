package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * Once the typed number and code are verified, the number is bound; otherwise the server message
 * is shown.
 */
class VerifyPhoneCallback implements AsyncCallBack<Boolean>
{

    VerifyPhoneCallback(BindPhoneNumberActivity bindActivity)
    {
        owner = bindActivity;
    }

    @Override
    public void callback(State state, Boolean result)
    {
        if (state == State.SUCCESS)
        {
            owner.bindNumber();
        }
        else
        {
            Toaster.show(owner, state.getMsg(), 0);
        }
    }

    final BindPhoneNumberActivity owner;
}
