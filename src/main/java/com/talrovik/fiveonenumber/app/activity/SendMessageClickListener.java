/*
 * Opens the message screen for one of a contact's numbers. It first checks the session in order: a
 * user key must exist, a virtual number must exist, and for cnet 0 the virtual phone must be
 * valid. Each failed check sends the user to a different activity step instead of the message
 * screen.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.view.View;

import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

class SendMessageClickListener implements android.view.View.OnClickListener {

    final ContactNumbersAdapter adapter;
    final int position;

    SendMessageClickListener(ContactNumbersAdapter numbersAdapter, int i) {
        adapter = numbersAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {

        // A blank user key leads to enterLogin. A key with a blank virtual number leads to
        // getOrChooseNumber.
        if (StringUtils.isBlank(SessionManager.getUserKey())) {
            adapter.activity.enterLogin();
        } else {
            if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
                adapter.activity.getOrChooseNumber();
            } else if (SessionManager.getUserCnet() == 0 && SessionManager.getVirtualPhone(adapter.activity).getIsValid() == 0) {
                adapter.activity.enterValidatePage();
            } else {
                adapter.activity.dismissMoreView();
                // The message screen receives the contact's display name and this row's number as
                // the contactName and contactNumber extras.
                Intent intent = new Intent(adapter.activity, MessageDetailActivity.class);
                intent.putExtra("contactName", adapter.activity.mPhoneContact.getDesplayName());
                intent.putExtra("contactNumber", adapter.getItem(position));
                adapter.activity.startActivity(intent);
            }
        }
    }
}
