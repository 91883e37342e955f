package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.QueryAsync;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.PushMessage;

import java.util.List;

class SpMessageLoadTask extends QueryAsync<List<PushMessage>> {
    final PushMessageService service;

    SpMessageLoadTask(PushMessageService service, ResultCallback<List<PushMessage>> callback) {
        super(callback);
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Same as PushLoadTask but with the SP messages (type 1). A null or empty list is FAILURE
        // and returns false.
        result = service.pushRepo.findOutgoing();

        if (result != null && result.size() > 0) {
            mState = State.SUCCESS;
            return true;
        } else {
            mState = State.FAILURE.setMsg("没有数据！");
            return false;
        }
    }

}
