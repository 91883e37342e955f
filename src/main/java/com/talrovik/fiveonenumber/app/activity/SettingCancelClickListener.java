/*
 * Cancel callback for a dialog on the settings screen; it holds the activity but its handler
 * performs no action.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class SettingCancelClickListener implements ItemClickCallback {
    final SettingActivity activity;

    SettingCancelClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onclick(View view) {
    }
}
