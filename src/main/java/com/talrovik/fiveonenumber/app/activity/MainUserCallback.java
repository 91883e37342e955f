/*
 * Receives a User from an async request started by MainFramwork and applies it to the stored
 * session; handleUserResult holds all the logic, and callback only forwards to it.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

class MainUserCallback implements AsyncCallBack<User>
{

    MainUserCallback(MainFramwork mainFramwork)
    {
        this.owner = mainFramwork;
    }

    /**
     * Success saves the user and refreshes the push id, unless the session was cleared while the
     * login ran. FAILURE codes 1003 or 1001 clear user data and warn the user. Other states are
     * ignored.
     */
    public void handleUserResult(State state, User result)
    {
        switch (state)
        {
        case SUCCESS:
            // A blank key skips both the save and updatePushId, leaving the session as it is.
            if (StringUtils.isBlank(SessionManager.getUserKey()))
            {
                break;
            }
            // 保存用户信息
            LogUtil.debug(MainFramwork.class,
                    "Save user data:" + SessionManager.saveUser(owner, result));
            if (result.getVirtualPhoneList() != null
                    && result.getVirtualPhoneList().size() < 1)
            {

            }
            // Reached only on the SUCCESS path with a non-blank key, after the user has been
            // saved.
            owner.updatePushId();
            break;
        case FAILURE:
            if (state.getCode() == 1003 || state.getCode() == 1001)
            {
                SessionManager.clearUserData();
                // The toast asks the user to log in again because the account may be in use
                // elsewhere. Its duration argument 2 differs from the 0 and 1 used by the login
                // callbacks.
                Toaster.show(owner,
                        "数据校验错误，您的帐号可能在其它地方登录，请重新登录！",
                        2);
            }
            break;
        default:
            break;
        }
    }

    final MainFramwork owner;

    @Override
    public void callback(State state, User t)
    {
        handleUserResult(state, t);
    }
}
