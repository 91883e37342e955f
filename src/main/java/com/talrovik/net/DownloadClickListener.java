/*
 * Positive-button handler for the update prompt that hands control back to its UpdateChecker so
 * the new package starts downloading.
 */
package com.talrovik.net;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    DownloadClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startDownload();
    }
}
