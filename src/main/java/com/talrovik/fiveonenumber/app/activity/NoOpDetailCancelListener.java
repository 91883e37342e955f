/*
 * An ItemClickCallback for ContactDetailsActivity with an empty onclick. It serves where a choice
 * must exist but should only close.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class NoOpDetailCancelListener implements ItemClickCallback {
    final ContactDetailsActivity activity;

    NoOpDetailCancelListener(ContactDetailsActivity detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public void onclick(View view) {
    }
}
