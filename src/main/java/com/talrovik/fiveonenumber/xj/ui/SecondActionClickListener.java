/*
 * Forwards every click on its view to CallRecordManager.performAction(), whichever view was
 * clicked, ignoring the View argument.
 */
package com.talrovik.fiveonenumber.xj.ui;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    SecondActionClickListener(CallRecordManager manager) {
        this.manager = manager;
    }
  
    final CallRecordManager manager;
  
    @Override
    public void onClick(View v) {
      this.manager.performAction();
    }
  }
