/*
 * Handles the result of saving the power flag. On SUCCESS it copies the requested flag into
 * Personal's mVirtualPhone and shows a toast when the stored flag reads back as 1, then refreshes
 * the state.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class PersonalPowerFlagCallback implements AsyncCallBack<Boolean> {
   final Personal personal;
   /**
    * This is the value requested by the caller, and it is applied locally only after the save
    * reports SUCCESS.
    */
   final int powerFlag;

   PersonalPowerFlagCallback(Personal personal, int powerFlag) {
      super();
      this.personal = personal;
      this.powerFlag = powerFlag;
   }

   public void onPowerFlagSaved(State state, Boolean saved) {
      if(state == State.SUCCESS) {
         this.personal.mVirtualPhone.setPowerFlag(this.powerFlag);
         if(this.personal.mVirtualPhone.getPowerFlag() == 1) {
            Toaster.show(this.personal.getActivity(), "小号关机后，也可以打电话", 1);
         }
      }

      // This runs on failure too, so the screen re-reads the state whatever the outcome.
      this.personal.getVirtualState();
   }

   @Override
   public void callback(State state, Boolean saved) {
      this.onPowerFlagSaved(state, saved);
   }
}
