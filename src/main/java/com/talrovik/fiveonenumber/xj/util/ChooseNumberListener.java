/*
 * Dialog callback from LoginGate's claim prompt that opens a number-picking screen from the gate's
 * activity. When SessionManager.getUserCnet() returns 1, it starts Choose51NumberActivity with the
 * stored area id and name as extras. Otherwise it starts ChooseAttributionsActivity with no
 * extras.
 */
package com.talrovik.fiveonenumber.xj.util;

import android.content.Intent;
import android.view.View;

import com.talrovik.fiveonenumber.app.activity.Choose51NumberActivity;
import com.talrovik.fiveonenumber.app.activity.ChooseAttributionsActivity;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class ChooseNumberListener implements ViewClickCallback {
    ChooseNumberListener(LoginGate gate) {
        this.gate = gate;
    }
  
    final LoginGate gate;
  
    @Override
    public void onclick(View view) {
      Intent intent;
      if (SessionManager.getUserCnet() == 1) {
        intent = new Intent(this.gate.activity, Choose51NumberActivity.class);
        intent.putExtra("areaId", SessionManager.getAreaId());
        intent.putExtra("areaName", SessionManager.getAreaName());
        this.gate.activity.startActivity(intent);
        // The return keeps the fallback activity below from also being started.
        return;
      }
      this.gate.activity.startActivity(new Intent().setClass(this.gate.activity, ChooseAttributionsActivity.class));
    }
}
