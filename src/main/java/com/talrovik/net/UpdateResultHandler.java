/*
 * Handles the version reply for an UpdateChecker. It always closes the checking dialog and stores
 * the data. Only when the code is SUCCESS and the data is non-null does it report true to the
 * optional callback and show the update prompt.
 */
package com.talrovik.net;

import com.talrovik.net.http.HttpCallback;
import com.talrovik.net.http.ResultCode;
import com.talrovik.net.model.ResponseInfo;

class UpdateResultHandler implements HttpCallback<ResponseInfo> {
    final UpdateChecker owner;

    UpdateResultHandler(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ResultCode resultCode, ResponseInfo data) {
        owner.checkingDialog.dismiss();
        // The data is stored even on failure, so a failed request replaces any earlier version
        // info.
        owner.versionInfo = data;
        if (resultCode == ResultCode.SUCCESS && owner.versionInfo != null) {

            if (owner.listener != null) {
                owner.listener.onResult(true);
            }

            owner.showUpdateDialog();
        } else {
            if (owner.listener != null) {
                owner.listener.onResult(false);
            }
        }
    }
}
