/*
 * Closes ContactAddOrEditActivity when the view is tapped. This handler has no save or confirm
 * step.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class CloseClickListener implements ViewClickCallback {
    final ContactAddOrEditActivity activity;

    CloseClickListener(ContactAddOrEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onclick(View view) {
        activity.finish();
    }
}
