/*
 * Places a direct call to a fixed tel: number from ContactDetailsActivity.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class DialServiceClickListener implements ViewClickCallback {
    final ContactDetailsActivity activity;

    DialServiceClickListener(ContactDetailsActivity detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public void onclick(View view) {
        // ACTION_CALL dials without asking the user. The app therefore needs the CALL_PHONE
        // permission, or startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123456789"));
        activity.startActivity(intent);
    }
}
