/*
 * Handles the async result of reporting a called number. callback() casts the result to Boolean,
 * and handleResult() logs it. On a confirmed success, handleResult() refreshes the call records
 * and then stores the number given to the constructor.
 */
package com.talrovik.fiveonenumber.xj.call;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.CallRecordManager;

class CalledNoCallback implements AsyncCallBack {
    CalledNoCallback(CalledNoReporter reporter, String number) {
        this.reporter = reporter;
        this.number = number;
    }
  
    final CalledNoReporter reporter;
    final String number;
  
    public void handleResult(State state, Boolean bool) {
      LogUtil.debug(getClass(), "state: " + state + " bool:" + bool);
      // When the state is SUCCESS, bool must be non-null, because booleanValue() is called on it.
      // A SUCCESS carrying false is treated like a failure.
      if (state == State.SUCCESS && bool.booleanValue()) {
        // The record manager is looked up through the reporter's context, so the reporter must
        // hold a usable context by the time results arrive.
        CallRecordManager.getInstance(this.reporter.context).refresh();
        SessionManager.saveCalledNumber(this.number);
      } 
    }
    @Override
    public void callback(State state, Object o) {
      handleResult(state, (Boolean)o);
    }
}
