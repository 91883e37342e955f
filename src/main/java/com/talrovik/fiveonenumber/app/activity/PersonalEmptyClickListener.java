/*
 * Click callback for the Personal screen that holds a Personal reference; its handler performs no
 * action when invoked.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class PersonalEmptyClickListener implements ItemClickCallback {
    final Personal personal;

    PersonalEmptyClickListener(Personal personal) {
        super();
        this.personal = personal;
    }

    @Override
    public void onclick(View view) {
    }
}
