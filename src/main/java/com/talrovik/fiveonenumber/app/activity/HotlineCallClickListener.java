/*
 * Places a direct call to a fixed hotline number when clicked. ACTION_CALL dials without showing
 * the dialer first, and the intent is started in a new task from MainFramwork.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class HotlineCallClickListener implements ViewClickCallback
{
    HotlineCallClickListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void onclick(View v)
    {
        //拨出
        Intent dial = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:5550123456"));
        dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(dial);
    }
    
    final MainFramwork owner;

}
