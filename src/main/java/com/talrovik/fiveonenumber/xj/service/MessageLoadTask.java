/*
 * Loads one conversation's messages off the main thread, using the normalized phone number as
 * thread id, and reports through the loader's state and handler.
 */
package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

class MessageLoadTask implements Runnable {

    final MessageLoader loader;
    final String number;

    MessageLoadTask(MessageLoader loader, String number) {
        this.loader = loader;
        this.number = number;
    }

    public void run() {
        loader.messages = loader.messageRepo
                .findByThreadId(StringUtils.normalizePhoneNumber(number));

        // A null or empty list is reported as FAILURE with what 0 and no data.
        if (loader.messages != null && loader.messages.size() > 0) {
            loader.state = State.SUCCESS;
            loader.handler.obtainMessage(1, loader.messages).sendToTarget();
        } else {
            loader.state = State.FAILURE.setMsg("没有查询到数据!");
            loader.handler.obtainMessage(0, null).sendToTarget();
        }
    }
}
