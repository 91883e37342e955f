/*
 * Shows the loaded message notice state on the settings switch by setting both its background and
 * its tag to the opened or the closed drawable.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;

class SettingNoticeCallback implements AsyncCallBack<Boolean> {
    final SettingActivity activity;

    SettingNoticeCallback(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onNoticeStateLoaded(State state, Boolean enabled) {
        // Only SUCCESS with true selects opened, and enabled is unboxed only after SUCCESS; any
        // failure falls to closed.
        if(state == State.SUCCESS && enabled.booleanValue()) {
            activity.ivNoticeSwitch.setBackgroundResource(R.drawable.ic_settings_msg_notice_opened);
            // The tag mirrors the drawable id because SettingNoticeSwitchClickListener casts and
            // unboxes it to choose a dialog, so the tag must be set here before the first click.
            activity.ivNoticeSwitch.setTag(Integer.valueOf(R.drawable.ic_settings_msg_notice_opened));
        } else {
            activity.ivNoticeSwitch.setBackgroundResource(R.drawable.ic_settings_msg_notice_closed);
            activity.ivNoticeSwitch.setTag(Integer.valueOf(R.drawable.ic_settings_msg_notice_closed));
        }
    }

    @Override
    public void callback(State state, Boolean results) {
        this.onNoticeStateLoaded(state, results);
    }
}
