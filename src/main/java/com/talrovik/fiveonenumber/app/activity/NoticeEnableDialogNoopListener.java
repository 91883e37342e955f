/*
 * Second callback given to the turn-on confirm dialog next to NoticeEnableClickListener; its
 * handler takes no action, so this path never calls setSmsNotice.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

//开启消息提醒对话框 不做处理
class NoticeEnableDialogNoopListener implements ViewClickCallback {
   final SettingNoticeSwitchClickListener parent;

   NoticeEnableDialogNoopListener(SettingNoticeSwitchClickListener listener) {
      super();
      this.parent = listener;
   }

   @Override
   public void onclick(View view) {

   }
}
