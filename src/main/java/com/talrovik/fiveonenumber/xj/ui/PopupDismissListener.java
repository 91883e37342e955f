/*
 * Whenever the popup window is dismissed, resets the background alpha of its SelectPopWindow to
 * 1.0F.
 */
package com.talrovik.fiveonenumber.xj.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    PopupDismissListener(SelectPopWindow popWindow) {
        this.popWindow = popWindow;
    }
  
    final SelectPopWindow popWindow;
  
    @Override
    public void onDismiss() {
      this.popWindow.setBackgroundAlpha(1.0F);
    }
  }
