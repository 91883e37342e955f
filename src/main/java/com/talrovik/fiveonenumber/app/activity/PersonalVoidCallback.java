/*
 * Async callback for the Personal screen with no payload: callback forwards the state and the
 * null-only Void result to onCompleted, which takes no action.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;

class PersonalVoidCallback implements AsyncCallBack<Void> {
   final Personal personal;

   PersonalVoidCallback(Personal personal) {
      super();
      this.personal = personal;
   }

   public void onCompleted(State state, Void items) {
   }

   @Override
   public void callback(State state, Void results) {
      this.onCompleted(state, results);
   }
}
