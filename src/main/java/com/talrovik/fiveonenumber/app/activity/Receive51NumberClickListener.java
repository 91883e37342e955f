/*
 * Forwards a click to Choose51NumberActivity.Receive51Number. This listener holds only the
 * activity and adds no checks of its own.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class Receive51NumberClickListener implements ViewClickCallback {
    final Choose51NumberActivity activity;

    Receive51NumberClickListener(Choose51NumberActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void onclick(View view) {
        activity.Receive51Number();
    }
}
