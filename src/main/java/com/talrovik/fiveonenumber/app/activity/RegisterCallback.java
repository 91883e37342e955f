package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * On success the user returned with the claimed number is saved and real-name registration
 * opens. The server message is shown either way.
 */
class RegisterCallback implements AsyncCallBack<User> {
    final Get51NumberActivity activity;

    RegisterCallback(Get51NumberActivity getActivity) {
        activity = getActivity;
    }

    @Override
    public void callback(State state, User result) {
        if (state == State.SUCCESS) {
            SessionManager.saveUser(activity, result);
            Toaster.show(activity, state.getMsg(), 1);
            activity.enterValid();
        } else {
            Toaster.show(activity, state.getMsg(), 0);
        }
    }
}
