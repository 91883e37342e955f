/*
 * Delivers results of MessageLoader's background loads on the thread that built the loader: it
 * dismisses the loader's dialog, then passes the shared state to the callback, with the loaded
 * list for what 1.
 */
package com.talrovik.fiveonenumber.xj.service;

import android.os.Handler;
import android.os.Message;

/**
 * Async running thread handler
 */
class CallbackHandler extends Handler {

    final MessageLoader loader;

    CallbackHandler(MessageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        loader.dialog.dismiss();
        // Any other what value dismisses the dialog without calling back.
        switch (msg.what) {
            case 0:
                loader.callback.onResult(loader.state, null);
                break;
            case 1:
                loader.callback.onResult(loader.state, msg.obj);
                break;
        }
    }
}
