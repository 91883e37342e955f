/*
 * Caches the area-name text view of a row in its tag.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.TextView;

/**
 * 描述 :本文件是用来处理上面归属地那个item的
 */
class AttributionViewHolder {
    
    public TextView attributionText;//归属地文字
}
