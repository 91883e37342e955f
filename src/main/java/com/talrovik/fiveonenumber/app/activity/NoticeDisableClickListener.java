/*
 * Callback that SettingNoticeSwitchClickListener hands to the turn-off confirm dialog; when
 * invoked it calls setSmsNotice(false) on the settings activity reached through that listener.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

//立即关闭  点击确定
class NoticeDisableClickListener implements ItemClickCallback {
   final SettingNoticeSwitchClickListener parent;

   NoticeDisableClickListener(SettingNoticeSwitchClickListener listener) {
      super();
      this.parent = listener;
   }

   @Override
   public void onclick(View view) {
      this.parent.activity.setSmsNotice(false);
   }
}
