package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * Result of the bind screen's code request. The server message is shown for every outcome and is
 * also the text of the error dialog on failure.
 */
class CheckCodeCallback implements AsyncCallBack
{

    CheckCodeCallback(BindPhoneNumberActivity bindActivity)
    {
        owner = bindActivity;
    }

    @Override
    public void callback(State state, Object result)
    {
        Toaster.show(owner, state.getMsg(), 1);
        if (state == State.SUCCESS)
        {
            owner.successGetVirficationCode();
        }
        else
        {
            owner.failureGetVirficationCode(state, state.getMsg());
        }
    }

    final BindPhoneNumberActivity owner;
}
