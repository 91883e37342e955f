package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one message row's two layouts and two text views.
 */
class MessageViewHolder {
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    TextView primaryText;
    TextView secondaryText;
}
