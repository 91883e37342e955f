/*
 * Caches a number row's text view in its tag.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.TextView;

/**
 * 
 * 描述    :51号段
 */
class NumberViewHolder {
    
    public TextView numberText;//号码文字
}
