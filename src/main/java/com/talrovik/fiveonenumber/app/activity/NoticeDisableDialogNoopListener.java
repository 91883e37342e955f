/*
 * Second callback given to the turn-off confirm dialog next to NoticeDisableClickListener; its
 * handler takes no action, so this path never calls setSmsNotice.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

//关闭消息提醒对话框 不做处理
class NoticeDisableDialogNoopListener implements ViewClickCallback {
   final SettingNoticeSwitchClickListener parent;

   NoticeDisableDialogNoopListener(SettingNoticeSwitchClickListener listener) {
      super();
      this.parent = listener;
   }

   @Override
   public void onclick(View view) {

   }
}
