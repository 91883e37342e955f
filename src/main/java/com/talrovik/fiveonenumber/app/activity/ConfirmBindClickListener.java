package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * Forwards the confirmation to the activity's VerifyNumber, which starts the bind request.
 */
class ConfirmBindClickListener implements ViewClickCallback {
    final BindPhoneNumberActivity activity;

    ConfirmBindClickListener(BindPhoneNumberActivity bindActivity) {
        activity = bindActivity;
    }

    @Override
    public void onclick(View view) {
        activity.VerifyNumber();
    }
}
