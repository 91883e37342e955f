/*
 * Starts a call to a fixed number from the settings screen using ACTION_CALL, which dials at once
 * without opening the dialer; Android requires the CALL_PHONE permission for this.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

//拨打电话
class SettingCallClickListener implements ViewClickCallback {
    final SettingActivity activity;

    SettingCallClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onclick(View view) {
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:100000000"));
        activity.startActivity(intent);
    }
}
