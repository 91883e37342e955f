/*
 * Opens number selection from ContactDetailsActivity and picks the screen by the user's cnet
 * value.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.view.View;

import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class ChooseAttributionClickListener implements ViewClickCallback {
    final ContactDetailsActivity activity;

    ChooseAttributionClickListener(ContactDetailsActivity detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public void onclick(View view) {
        // With cnet 1, Choose51NumberActivity opens directly, using the areaId and areaName from
        // the session. Any other value first opens ChooseAttributionsActivity, which loads the
        // list of areas.
        if (SessionManager.getUserCnet() == 1) {
            Intent intent = new Intent(activity, Choose51NumberActivity.class);
            intent.putExtra("areaId", SessionManager.getAreaId());
            intent.putExtra("areaName", SessionManager.getAreaName());
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent().setClass(activity, ChooseAttributionsActivity.class));
        }
    }
}
