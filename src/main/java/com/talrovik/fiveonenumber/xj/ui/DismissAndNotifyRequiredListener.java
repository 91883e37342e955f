/*
 * Click listener that dismisses its ConfirmDialog and then always calls its ViewClickCallback with
 * the view, so the callback must be non-null.
 */
package com.talrovik.fiveonenumber.xj.ui;

import android.view.View;

class DismissAndNotifyRequiredListener implements View.OnClickListener {
    DismissAndNotifyRequiredListener(ConfirmDialog dialog, ViewClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
  
    final ConfirmDialog dialog;
    final ViewClickCallback callback;
  
    @Override
    public void onClick(View v) {
      this.dialog.dismiss();
      this.callback.onclick(v);
    }
  }
