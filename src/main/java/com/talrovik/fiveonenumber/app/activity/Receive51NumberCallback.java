/*
 * Handles the reply to a request for a number in Choose51NumberActivity. On success it clears the
 * stored login flag, saves the returned user in the session, shows the state's message and
 * continues according to the stored user_cnet value. On failure it only shows the message.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class Receive51NumberCallback implements AsyncCallBack {
    final Choose51NumberActivity activity;

    Receive51NumberCallback(Choose51NumberActivity chooseActivity) {
        activity = chooseActivity;
    }

    public void onReceiveResult(State state, User user) {
        if (state == State.SUCCESS) {
            activity.mSharePref.put("login", false);
            SessionManager.saveUser(activity, user);
            Toaster.show(activity, state.getMsg(), 1);
            // The value is read from mSharePref after saveUser and unboxed for the comparison, so
            // a missing user_cnet would throw a NullPointerException. A value of 1 leads to
            // showOwenNotice, and anything else leads to gotoRegisterName.
            if (activity.mSharePref.get("user_cnet", Integer.class) == 1) {
                activity.showOwenNotice();
            } else {
                activity.gotoRegisterName();
            }
        } else {
            Toaster.show(activity, state.getMsg(), 0);
        }
    }

    @Override
    public void callback(State state, Object result) {
        onReceiveResult(state, (User) result);
    }
}
