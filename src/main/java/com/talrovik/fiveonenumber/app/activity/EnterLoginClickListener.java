/*
 * Forwards a click to Choose51NumberActivity.enterLogin. This listener holds only the activity
 * reference and adds no checks of its own.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class EnterLoginClickListener implements ViewClickCallback {
    final Choose51NumberActivity activity;

    EnterLoginClickListener(Choose51NumberActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void onclick(View view) {
        activity.enterLogin();
    }
}
