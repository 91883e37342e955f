/*
 * Lists the latest message of each conversation with a name, the body and a relative time. The
 * name turns red while the conversation has new messages.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.MessageLast;
import com.talrovik.fiveonenumber.xj.util.DateUtil;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.List;

/**
 * 
 * 描述    :短信记录adapter
 */
public class MessageLastAdapter extends ListBaseAdapter<MessageLast> {
    
    public MessageLastAdapter(Context context, List<MessageLast> items, int layout) {
        super(context, items, layout);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        MessageLastViewHolder holder = null;
        if (convertView == null) {
        	holder = new MessageLastViewHolder();
            // Rows use the layout id given to the constructor.
            convertView = inflater.inflate(layoutResId, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.msg_item_tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.msg_item_tv_time);
            holder.infoView = (TextView) convertView.findViewById(R.id.msg_item_tv_info);
            convertView.setTag(holder);
        } else {
            holder = (MessageLastViewHolder) convertView.getTag();
        }
        MessageLast msg = items.get(position);
        
        holder.infoView.setText(msg.getBody());
        holder.timeView.setText(DateUtil.formatRelative(msg.getDate()));
        
        // When getName is blank, the formatted address stands in for it.
        String name = StringUtils.isBlank(msg.getName()) ? StringUtils.formatPhoneNumber(msg.getAddress()) : msg.getName();
        holder.nameView.setText(name);
       
        // Both branches set the color so a recycled row does not keep red from an earlier
        // conversation; a count of zero or below uses the normal setting font color.
        if(msg.getNewCount()>0){
           holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
        }else{
           holder.nameView.setTextColor(context.getResources().getColor(R.color.common_setting_font));
        }
        return convertView;
    }
    
}
