/*
 * Receives download callbacks for an UpdateChecker. While bytes arrive it drives the checker's
 * horizontal progress dialog. When the download ends it closes that dialog and, on success, asks
 * the system to open the saved file as an Android package so the installer can take over.
 */
package com.talrovik.net;

import android.content.Intent;
import android.net.Uri;

import com.talrovik.net.download.DownloadCallback;
import com.talrovik.net.http.ResultCode;
import com.talrovik.net.log.Logger;

import java.io.File;

class DownloadProgressListener implements DownloadCallback {
    final UpdateChecker owner;

    DownloadProgressListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int totalSize, int currSize) {
        // Sizes arrive in bytes and are shown in kilobytes to match the dialog's "kb" number
        // format; e.g. 2,621,440 total becomes a max of 2560, and integer division drops any
        // partial kilobyte.
        owner.downloadDialog.setMax(totalSize / 1024);
        owner.downloadDialog.setProgress(currSize / 1024);
    }

    @Override
    public void onResult(ResultCode code, String filePath) {
        Logger.log(
                this.getClass(),
                ("state=" + code + " code="
                        + code.getCode() + " msg="
                        + code.getMessage()
                        + " filePath=" + filePath));
        // The dialog is dismissed for every result, so a failed download also closes it without
        // launching anything.
        owner.downloadDialog.dismiss();

        if (ResultCode.SUCCESS == code) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            intent.setDataAndType(
                    Uri.fromFile(new File(
                            filePath)),
                    "application/vnd.android.package-archive");

            owner.context.startActivity(intent);
        }
    }
}
