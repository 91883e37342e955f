package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatItemLongClickListener implements View.OnLongClickListener {
    final MessageDetailAdapter host;

    ChatItemLongClickListener(MessageDetailAdapter host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        ((InputMethodManager) host.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Each row's tag must be its Integer index into host.items, and the popup menu opens
        // for that message.
        host.showPopupMenu(host.items.get((Integer) view.getTag()));
        return false;
    }
}
