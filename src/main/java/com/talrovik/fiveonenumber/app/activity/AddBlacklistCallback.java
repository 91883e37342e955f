/*
 * Handles the end of an asynchronous add-to-blacklist request for AddContactToBlacklistActivity.
 * callback casts the result to Boolean and passes it to onResult, which branches on the state
 * alone. On success it shows a fixed toast, reports RESULT_OK and closes the screen. Any other
 * state shows a toast with the state's code and leaves the screen open.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.app.Activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class AddBlacklistCallback implements AsyncCallBack {
    final AddContactToBlacklistActivity activity;

    AddBlacklistCallback(AddContactToBlacklistActivity blacklistActivity) {
        activity = blacklistActivity;
    }

    public void onResult(State state, Boolean result) {
        if (state == State.SUCCESS) {
            Toaster.show(activity, "\u6DFB\u52A0\u6210\u529F", 1);
            // Reported to the caller before closing.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Toaster.show(activity, "\u6DFB\u52A0\u5931\u8D25 code:" + state.getCode(), 1);
        }
    }

    @Override
    public void callback(State state, Object result) {
        onResult(state, (Boolean) result);
    }
}
