/*
 * Click listener that dismisses its ConfirmDialog before doing anything else, then hands the
 * clicked view to its ViewClickCallback when that callback is not null.
 */
package com.talrovik.fiveonenumber.xj.ui;

import android.view.View;

class DismissAndNotifyOptionalListener implements View.OnClickListener {
    DismissAndNotifyOptionalListener(ConfirmDialog dialog, ViewClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
  
    final ConfirmDialog dialog;
    final ViewClickCallback callback;
  
    @Override
    public void onClick(View v) {
      this.dialog.dismiss();
      if (this.callback != null)
        this.callback.onclick(v); 
    }
  }
