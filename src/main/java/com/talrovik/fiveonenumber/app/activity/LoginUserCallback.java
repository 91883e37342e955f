/*
 * Finishes a login request for LoginActivity. On success it saves the user, refreshes the push id
 * and routes to the next screen, then records the SIM identification code; on failure it shows the
 * server message in a toast.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class LoginUserCallback implements AsyncCallBack<User>
{

    LoginUserCallback(LoginActivity login)
    {
        this.owner = login;
    }

    public void handleLoginResult(State state, User user)
    {
        if (state == State.SUCCESS)
        {
            owner.mSharePref.put("login", false);

            LogUtil.debug(LoginActivity.class,
                    "Save user data:" + SessionManager.saveUser(owner, user));

            owner.updatePushId();
            // A null or empty virtual phone list sends the user to a choosing screen: number
            // choice when cNet is 1 and attribution for other values. A list with entries goes to
            // the main view.
            if (user.getVirtualPhoneList() == null
                    || user.getVirtualPhoneList().size() < 1)
            {
                if (user.getcNet() == 1)
                {
                    owner.goToChooseNumber();
                }
                else
                {
                    owner.goToChooseAttribution();
                }
            }
            else
            {
                owner.goToMainView();
            }

            // Stored after the navigation call, and on success only.
            owner.mSharePref.put("sim_card_id",
                    owner.identificationCode);
        }
        else
        {
            Toaster.show(owner.mContext, state.getMsg(), 0);
        }
    }

    final LoginActivity owner;

    @Override
    public void callback(State state, User t)
    {
        handleLoginResult(state, t);
    }

}
