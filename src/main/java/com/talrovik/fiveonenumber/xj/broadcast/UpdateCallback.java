/*
 * Handles the result of an async call made for PushUpdateReceiver. callback() casts the result to
 * Boolean and passes it to handleResult(), which reacts to only one failure code.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

class UpdateCallback implements AsyncCallBack {
    UpdateCallback(PushUpdateReceiver receiver) {
        this.receiver = receiver;
    }
  
    final PushUpdateReceiver receiver;
  
    public void handleResult(State state, Boolean bool) {
      // Only a FAILURE state that carries code 1003 clears the saved user data. A success, or any
      // other code, changes nothing.
      if (state == State.FAILURE && state.getCode() == 1003) {
        SessionManager.clearUserData();
        return;
      }
    }
    @Override
    public void callback(State state, Object o) {
      handleResult(state, (Boolean)o);
    }
}
