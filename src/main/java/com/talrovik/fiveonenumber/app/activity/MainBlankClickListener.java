/*
 * Item click callback bound to MainFramwork whose onclick performs no action; it only holds the
 * activity reference.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class MainBlankClickListener implements ItemClickCallback
{
    MainBlankClickListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void onclick(View v)
    {

    }

    final MainFramwork owner;

}
