/*
 * A click callback for ContactAddOrEditActivity whose onclick does nothing. Passing it where an
 * ItemClickCallback is required gives a choice with no effect.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class NoOpCancelListener implements ItemClickCallback {
    final ContactAddOrEditActivity activity;

    NoOpCancelListener(ContactAddOrEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onclick(View view) {
    }
}
