package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * Sends the bind request again after a failed bind.
 */
class RetryBindClickListener implements ViewClickCallback {
    final BindPhoneNumberActivity activity;

    RetryBindClickListener(BindPhoneNumberActivity bindActivity) {
        activity = bindActivity;
    }

    @Override
    public void onclick(View view) {
        activity.bindNumber();
    }
}
