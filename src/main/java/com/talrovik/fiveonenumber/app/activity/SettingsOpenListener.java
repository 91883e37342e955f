/*
 * Opens the system Settings screen from the personal screen on click, using the platform's
 * ACTION_SETTINGS intent started through the Personal's own startActivity.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

/**
 * 设置页面打开逻辑
 */
class SettingsOpenListener implements ViewClickCallback {
    final Personal personal;

    SettingsOpenListener(Personal personal) {
        this.personal = personal;
    }

    @Override
    public void onclick(View view) {
        personal.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
    }

}
