/*
 * Handles the result of the dial started by LoginGate.checkAccess. On a FAILURE with code
 * 339105602, it opens RegisterNameActivity unless getUserCnet() returns 1. Any other failure code
 * shows the state's message as a short toast, and non-failure results are ignored.
 */
package com.talrovik.fiveonenumber.xj.util;

import android.content.Intent;

import com.talrovik.fiveonenumber.app.activity.RegisterNameActivity;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class DialResultCallback implements ResultCallback<String> {
    DialResultCallback(LoginGate gate) {
        this.gate = gate;
    }
  
    final LoginGate gate;
  
    @Override
  public void onResult(State state, String data)
  {
    if (state == State.FAILURE) {
      switch (state.getCode())
      {
      case 339105602:
        // When getUserCnet() returns 1, this failure code produces no screen and no toast.
        if (SessionManager.getUserCnet() != 1) {
          this.gate.activity.startActivity(new Intent(this.gate.activity, RegisterNameActivity.class));
        }
        break;
      default:
        Toaster.show(this.gate.activity, state.getMsg(), 1);
      }
      return;
    }
  }
}
