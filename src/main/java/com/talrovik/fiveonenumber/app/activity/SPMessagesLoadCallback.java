/*
 * Loads messages into SPMessageActivity: pMsgs is cleared on every call, refilled only on SUCCESS,
 * and then display runs, so a failed load leaves pMsgs empty.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.PushMessage;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;

import java.util.List;

//加载所有的消息
class SPMessagesLoadCallback implements ResultCallback<List<PushMessage>> {
    final SPMessageActivity activity;

    SPMessagesLoadCallback(SPMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(State state, List<PushMessage> result) {
        activity.pMsgs.clear();
        if (state == State.SUCCESS) {
            activity.pMsgs.addAll(result);
        }
        activity.display();
    }
}
