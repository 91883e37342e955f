/*
 * Click handler for the message notice switch. It reads the drawable id stored as the switch's
 * tag, then opens a confirm dialog to turn notices on when the switch shows closed or off when it
 * shows opened.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;

//点击设置消息提醒
class SettingNoticeSwitchClickListener implements View.OnClickListener {
   /**
    * The Notice dialog callbacks read this field through their parent reference to reach
    * setSmsNotice.
    */
   final SettingActivity activity;

   SettingNoticeSwitchClickListener(SettingActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // This depends on SettingNoticeCallback having stored an Integer tag; any other drawable id
      // goes to default and opens no dialog.
      switch (((Integer) view.getTag()).intValue()) {
      case R.drawable.ic_settings_msg_notice_closed: {
         // Each dialog gets a fresh no-op callback and a callback that sets the opposite state.
         ConfirmDialog dialog = new ConfirmDialog(this.activity).build(false, "您确定要开启消息提醒？", "消息提醒是在您每天产生第一条短信时才发送", "以后再说", "立即开启", new NoticeEnableDialogNoopListener(this),
               new NoticeEnableClickListener(this));
    	 dialog.show();
    	 break;
      }
      case R.drawable.ic_settings_msg_notice_opened: {
         ConfirmDialog dialog = new ConfirmDialog(this.activity).build(false, "您确定要关闭消息提醒？", "消息提醒是在您每天产生第一条短信时才发送", "以后再说", "立即关闭", new NoticeDisableDialogNoopListener(this),
               new NoticeDisableClickListener(this));
    	 dialog.show();
    	 break;
      }
      default:
         break;
      }
   }
}
