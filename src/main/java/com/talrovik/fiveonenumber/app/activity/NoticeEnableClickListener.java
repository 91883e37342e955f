/*
 * Callback that SettingNoticeSwitchClickListener hands to the turn-on confirm dialog; when invoked
 * it calls setSmsNotice(true) on the settings activity reached through that listener.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

//立即开启 点击确定
class NoticeEnableClickListener implements ItemClickCallback {
   final SettingNoticeSwitchClickListener parent;

   NoticeEnableClickListener(SettingNoticeSwitchClickListener listener) {
      super();
      this.parent = listener;
   }

   @Override
   public void onclick(View view) {
      this.parent.activity.setSmsNotice(true);
   }
}
