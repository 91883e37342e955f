/*
 * Caches a contact row's name and heading views in its tag.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.widget.TextView;

/**
 * 描述：联系人布局.<br/>
 */
public class ContactsViewHolder {
    
    public TextView contactNameView;
    
    public TextView groupTitleView;
}
