/*
 * On click, asks the system to make this app the default SMS app by firing Telephony's
 * ACTION_CHANGE_DEFAULT with the app's own package name as the extra.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.provider.Telephony;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class SetDefaultSmsAppListener implements ViewClickCallback
{
    SetDefaultSmsAppListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void onclick(View v)
    {
        Intent intent = new Intent(
                Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, owner
                .getApplicationContext().getPackageName());
        // FLAG_ACTIVITY_NEW_TASK starts the system prompt in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(intent);
    }

    final MainFramwork owner;

}
