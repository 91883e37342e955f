/*
 * Handles a Boolean async result for LoginActivity by clearing the stored session when the call
 * failed with code 1003.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

class AuthStateCallback implements AsyncCallBack<Boolean>
{

    AuthStateCallback(LoginActivity login)
    {
        owner = login;
    }

    public void handleAuthResult(State state, Boolean result)
    {
        // Both conditions must hold; success, other failure codes and the Boolean value itself
        // cause no action.
        if(state == State.FAILURE && state.getCode() == 1003)
        {
            SessionManager.clearUserData();
        }
    }

    final LoginActivity owner;

    @Override
    public void callback(State state, Boolean t)
    {
        handleAuthResult(state, t);
    }

}
