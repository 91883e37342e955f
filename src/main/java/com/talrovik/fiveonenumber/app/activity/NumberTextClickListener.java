package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.util.LoginGate;

/**
 * Calls the tapped number through the virtual phone, behind the same gates as every other call.
 */
class NumberTextClickListener implements android.view.View.OnClickListener {

    final ContactNumbersAdapter adapter;
    final int position;

    NumberTextClickListener(ContactNumbersAdapter numbersAdapter, int i) {
        adapter = numbersAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.dismissMoreView();
        new LoginGate(adapter.activity).checkAccess(adapter.getItem(position));
    }
}
