package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.QueryAsync;
import com.talrovik.fiveonenumber.xj.async.State;

class DeleteByIdTask extends QueryAsync<Boolean> {

    final MessageLoader loader;
    final long targetId;

    DeleteByIdTask(MessageLoader loader, ResultCallback<Boolean> callback, long targetId) {
        super(callback);
        this.loader = loader;
        this.targetId = targetId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // At least one deleted row is SUCCESS with a message and result true; otherwise FAILURE
        // and result false. The outcome travels in result and mState, not the null return.
        if (loader.messageRepo.deleteById(targetId) > 0) {
            mState = State.SUCCESS.setMsg("删除成功！");
            result = true;
        } else {
            mState = State.FAILURE.setMsg("删除失败!");
            result = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        loader.dialog.dismiss();
    }
}
