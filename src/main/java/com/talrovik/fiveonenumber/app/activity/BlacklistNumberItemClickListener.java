package com.talrovik.fiveonenumber.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talrovik.fiveonenumber.xj.model.PhoneContact;

class BlacklistNumberItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ContactDetailsActivity activity;
    final PhoneContact contact;

    BlacklistNumberItemClickListener(ContactDetailsActivity detailsActivity, PhoneContact phoneContact) {
        activity = detailsActivity;
        contact = phoneContact;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.mSelectPopWindow.dismiss();
        // The row position indexes the captured contact's numbers, so the list rows must keep that
        // order. The name comes from mPhoneContact.
        activity.goBlacklist(activity.mPhoneContact.getDesplayName(), contact.getNumbersList().get(position));
    }
}
