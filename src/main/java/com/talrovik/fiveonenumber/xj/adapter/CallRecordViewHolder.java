/*
 * Caches one call-record row's four child views, stored in the row's tag.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CallRecordViewHolder {
    ImageView typeIcon;
    TextView dateText;
    TextView durationText;
    TextView timeText;
}
