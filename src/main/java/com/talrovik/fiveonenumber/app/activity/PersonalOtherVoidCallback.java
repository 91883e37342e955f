/*
 * Async callback for the Personal screen with no payload: callback forwards the state and the Void
 * result, which can only be null, to onCompleted, which takes no action.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;

class PersonalOtherVoidCallback implements AsyncCallBack<Void> {
   final Personal personal;

   PersonalOtherVoidCallback(Personal personal) {
      super();
      this.personal = personal;
   }

   public void onCompleted(State state, Void result) {
   }

   @Override
   public void callback(State state, Void result) {
      onCompleted(state, result);
   }
}
