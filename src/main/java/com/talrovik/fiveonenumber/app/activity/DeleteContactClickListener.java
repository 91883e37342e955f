/*
 * Confirms deleting the contact shown on ContactDetailsActivity: ContactService removes
 * mPhoneContact, then the activity sets its result and closes.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.service.ContactService;
import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class DeleteContactClickListener implements ViewClickCallback {
    final ContactDetailsActivity activity;

    DeleteContactClickListener(ContactDetailsActivity detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public void onclick(View view) {
        new ContactService(activity).deleteContact(activity.mPhoneContact);
        // Called before finish, so whatever result it sets is in place when the screen closes.
        activity.setResult();
        activity.finish();
    }
}
