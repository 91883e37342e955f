package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * 描述 :本布局适用于 黑名单 页面
 */
class BlacklistViewHolder {
    
    /**
     * Filled once when BlacklistAdapter inflates a row, and reused while the row is recycled.
     */
    public TextView nameView;//名称
    
    public TextView numberView;//号码
    
    public Button removeButton;//删除按钮
}
