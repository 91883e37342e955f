package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.TextView;

/**
 * 
 * 描述    : 短信列表
 */
class MessageLastViewHolder {
    
    /**
     * Filled once per inflated row by MessageLastAdapter.
     */
    TextView nameView;//名称
    
    TextView infoView;//短信内容
    
    TextView timeView;//时间
}
