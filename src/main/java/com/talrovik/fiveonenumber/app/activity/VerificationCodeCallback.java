package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class VerificationCodeCallback implements AsyncCallBack<String>
{

    VerificationCodeCallback(LoginActivity login)
    {
        this.owner = login;
    }

    /**
     * The server message is shown for every outcome first. On failure, the server message is
     * passed on along with the state.
     */
    public void handleVerificationCodeResult(State state, String code)
    {
        Toaster.show(owner.mContext, state.getMsg(), 1);
        if (state == State.SUCCESS)
        {
            owner.successGetVirficationCode();
        }
        else
        {
            owner.failureGetVirficationCode(state, state.getMsg());
        }
    }

    final LoginActivity owner;

    @Override
    public void callback(State state, String t)
    {
        handleVerificationCodeResult(state, t);
    }

}
