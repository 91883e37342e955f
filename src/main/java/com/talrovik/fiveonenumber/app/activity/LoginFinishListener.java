/*
 * Item click callback that closes LoginActivity by calling finish on it; the clicked view is not
 * read.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class LoginFinishListener implements ItemClickCallback
{
    LoginFinishListener(LoginActivity loginActivity)
    {
        owner = loginActivity;
    }

    @Override
    public void onclick(View v)
    {
        owner.finish();
    }

    final LoginActivity owner;

}
