/*
 * Click listener that closes its ConfirmDialog with dismiss() and then, if an item callback is
 * present, passes the clicked view to its onclick().
 */
package com.talrovik.fiveonenumber.xj.ui;

import android.view.View;

class DismissAndNotifyViewItemListener implements View.OnClickListener {
    DismissAndNotifyViewItemListener(ConfirmDialog dialog, ItemClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
  
    final ConfirmDialog dialog;
    final ItemClickCallback callback;
  
    @Override
    public void onClick(View v) {
      this.dialog.dismiss();
      if (this.callback != null)
        this.callback.onclick(v); 
    }
  }
