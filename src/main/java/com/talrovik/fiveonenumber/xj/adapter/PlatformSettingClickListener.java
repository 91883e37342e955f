/*
 * Opens the settings screen for the PlatformInfo stored in the clicked button's tag by calling
 * back into the adapter that created this listener.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.view.View;

import com.talrovik.fiveonenumber.xj.model.PlatformInfo;

class PlatformSettingClickListener implements View.OnClickListener {
    final PlatformGuideAdapter adapter;

    PlatformSettingClickListener(PlatformGuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PlatformInfo platformInfo = (PlatformInfo) view.getTag();
        adapter.openPlatformSettings(platformInfo);
    }
}
