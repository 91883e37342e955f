/*
 * An empty ItemClickCallback for ContactDetailsActivity. Its onclick body is blank, so the tap it
 * receives has no further effect.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class NoOpDetailDismissListener implements ItemClickCallback {
    final ContactDetailsActivity activity;

    NoOpDetailDismissListener(ContactDetailsActivity detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public void onclick(View view) {
    }
}
