/*
 * An ItemClickCallback for Choose51NumberActivity whose onclick has an empty body. Using it makes
 * a dismiss choice do nothing more.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class NoOpDismissListener implements ItemClickCallback {
    final Choose51NumberActivity activity;

    NoOpDismissListener(Choose51NumberActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void onclick(View view) {
    }
}
