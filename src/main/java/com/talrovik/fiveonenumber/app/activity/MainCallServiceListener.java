/*
 * Starts an ACTION_CALL to a fixed service number from MainFramwork when clicked, calling directly
 * rather than opening the dialer, without a new-task flag.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class MainCallServiceListener implements ViewClickCallback
{
    MainCallServiceListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void onclick(View v)
    {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:555012345"));
        owner.startActivity(intent);
    }

    final MainFramwork owner;

}
