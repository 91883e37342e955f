package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.async.QueryAsync;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

/**
 * Deletes every message at the normalized address off the main thread, then dismisses the loader's
 * dialog.
 */
class DeleteNumberTask extends QueryAsync<Boolean> {

    final MessageLoader loader;
    final String number;

    DeleteNumberTask(MessageLoader loader, ResultCallback<Boolean> callback,
            String number) {
        super(callback);
        this.loader = loader;
        this.number = number;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // At least one deleted row is SUCCESS and result true; zero rows is FAILURE and result
        // false. The outcome travels in result and mState, not the null return.
        if (loader.messageRepo.deleteByAddress(StringUtils
                .normalizePhoneNumber(number)) > 0) {
            mState = State.SUCCESS;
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
