package com.talrovik.fiveonenumber.app.activity;

import android.widget.Button;
import android.widget.TextView;

/**
 * Caches a number row's text and message button to avoid repeated findViewById calls.
 */
class ContactNumberViewHolder {
    TextView number;
    Button messageButton;
}
