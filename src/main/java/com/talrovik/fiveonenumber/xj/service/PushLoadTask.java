package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.QueryAsync;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.PushMessage;

import java.util.List;

class PushLoadTask extends QueryAsync<List<PushMessage>> {
    final PushMessageService service;

    PushLoadTask(PushMessageService service, ResultCallback<List<PushMessage>> callback) {
        super(callback);
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Incoming push messages go into result. A null or empty list is FAILURE and returns false;
        // otherwise SUCCESS and true.
        result = service.pushRepo.findIncoming();
        if (result != null && result.size() > 0) {
            mState = State.SUCCESS;
            return true;
        } else {
            mState = State.FAILURE.setMsg("没有数据！");
            return false;
        }
    }
}
