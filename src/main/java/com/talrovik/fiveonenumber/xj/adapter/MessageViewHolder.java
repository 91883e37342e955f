package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one message row's views: the row, its bubble, the text and the time.
 */
class MessageViewHolder {
    LinearLayout rowLayout;
    LinearLayout bubbleLayout;
    TextView contentText;
    TextView timeText;
}
