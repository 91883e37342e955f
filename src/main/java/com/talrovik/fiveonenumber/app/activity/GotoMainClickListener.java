/*
 * Leaves Choose51NumberActivity for MainFramwork. It starts MainFramwork, then finishes the
 * current screen, so pressing Back on the main screen does not return to number selection.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class GotoMainClickListener implements ViewClickCallback {
    final Choose51NumberActivity activity;

    GotoMainClickListener(Choose51NumberActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void onclick(View view) {
        activity.startActivity(new Intent().setClass(activity, MainFramwork.class));
        activity.finish();
    }
}
