/*
 * Receives the clicked view after a dialog listener has dismissed its ConfirmDialog.
 */
package com.talrovik.fiveonenumber.xj.ui;

import android.view.View;

public interface ItemClickCallback {
    public void onclick(View view);
  }
