/*
 * Loads every conversation summary off the main thread, records SUCCESS or FAILURE in the loader's
 * shared state and posts the outcome to the loader's handler.
 */
package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.State;

class ConversationLoadTask implements Runnable {

    final MessageLoader loader;

    ConversationLoadTask(MessageLoader loader) {
        this.loader = loader;
    }

    /**
     * 加载对话列表数据, 有数据时 Handler.what = 1, 否则 Handler.what = 0
     */
    public void run() {
        loader.messages = loader.conversationRepo.findAll();
        if (loader.messages != null && loader.messages.size() > 0) {
            loader.messages = loader.conversationRepo.findAll();
            // state is set before posting, so the handler reads the value that matches this
            // outcome.
            loader.state = State.SUCCESS;
            loader.handler.obtainMessage(1, loader.messages).sendToTarget();
        } else {
            loader.state = State.FAILURE.setMsg("您还没有短信记录，赶快给您的好友发送短信吧！");
            loader.handler.obtainMessage(0, null).sendToTarget();
        }
    }
}
