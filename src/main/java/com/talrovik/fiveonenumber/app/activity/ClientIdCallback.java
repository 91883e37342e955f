/*
 * Handles the result of a client id update for MainFramwork. A FAILURE with code 1003 clears
 * stored user data, and every outcome is logged with its code and message.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

class ClientIdCallback implements AsyncCallBack<Boolean>
{

    ClientIdCallback(MainFramwork mainFramwork)
    {
        this.owner = mainFramwork;
    }

    public void handleClientIdResult(State state, Boolean result)
    {
        if(state == State.FAILURE && state.getCode() == 1003)
        {
            SessionManager.clearUserData();
        }
        // Logging runs after the clearing check and on success too, tagged with the owner's class.
        LogUtil.debug(owner.getClass(), "update clientid code:"+state.getCode()+" msg:"+state.getMsg());
    }

    final MainFramwork owner;

    @Override
    public void callback(State state, Boolean t)
    {
        handleClientIdResult(state, t);
    }

}
