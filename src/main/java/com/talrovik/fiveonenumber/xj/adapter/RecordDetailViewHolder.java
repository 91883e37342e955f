package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 描述    :呼叫明细
 */
class RecordDetailViewHolder {
    
    /**呼叫类型图标*/
    public ImageView typeIcon;
    
    /**号码*/
    public TextView nameView;
    
    /**时长*/
    public TextView durationView;
    
    /**通话时间*/
    public TextView timeView;
}
