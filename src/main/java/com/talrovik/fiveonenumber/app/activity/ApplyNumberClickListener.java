package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * The card cannot be bound, so the user applies for a new number instead, starting from the
 * attribution choice; the bind screen closes.
 */
class ApplyNumberClickListener implements ViewClickCallback {
    final BindPhoneNumberActivity activity;

    ApplyNumberClickListener(BindPhoneNumberActivity bindActivity) {
        activity = bindActivity;
    }

    @Override
    public void onclick(View view) {
        activity.startActivity(new Intent().setClass(activity, ChooseAttributionsActivity.class));
        activity.finish();
    }
}
