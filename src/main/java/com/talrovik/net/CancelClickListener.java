package com.talrovik.net;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    CancelClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
