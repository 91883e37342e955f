/*
 * Acts on the popup menu opened for one message. The clicked view's id chooses between copying the
 * body to the clipboard, handing the body to the adapter's listener for forwarding, or deleting
 * the message asynchronously, with MessageDeleteCallback reporting the outcome. The message is
 * fixed at construction, so one listener serves one popup.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.service.MessageLoader;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class MessageMenuClickListener implements View.OnClickListener {
    final MessageDetailAdapter host;
    final Message message;

    MessageMenuClickListener(MessageDetailAdapter host, Message message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The popup closes first on every click, including ids that match no case.
        host.popupWindow.dismiss();
        switch (view.getId()) {
            case R.id.msg_detail_function_ll_copy:
                ((ClipboardManager) host.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, message.getBody()));
                Toaster.show(host.context, "复制成功", 1);
                return;
            case R.id.msg_detail_function_ll_forward:
                host.listener.onMsgContent(message.getBody());
                return;
            case R.id.msg_detail_function_ll_delete:
                new MessageLoader(host.context).deleteByIdAsync(message.getId(), new MessageDeleteCallback(this));
                return;
            default:
                return;
        }
    }
}
