/*
 * Caches one period row's time, days and checkbox views.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class PeriodViewHolder {
    TextView timeText;
    TextView dateText;
    CheckBox checkBox;
}
