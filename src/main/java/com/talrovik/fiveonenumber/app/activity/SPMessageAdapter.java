/*
 * Binds each PushMessage to a list row for SPMessageActivity by setting a number coloured by
 * status, the formatted time and the content.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Context;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.BindingListAdapter;
import com.talrovik.fiveonenumber.xj.adapter.ViewHolder;
import com.talrovik.fiveonenumber.xj.model.PushMessage;
import com.talrovik.fiveonenumber.xj.util.DateUtil;

import java.util.List;

class SPMessageAdapter extends BindingListAdapter<PushMessage> {
    final SPMessageActivity activity;

    SPMessageAdapter(SPMessageActivity activity, Context context, List<PushMessage> dataList,
                     int layoutId) {
        super(context, dataList, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, PushMessage pMsg) {
        TextView tvNumber = holder
                .findView(R.id.sp_msg_item_tv_number);
        // Rows with status 0 get the red colour and all others get msg_detail_item_time; setting
        // it in both branches overwrites any earlier colour.
        if(pMsg.getStatus() == 0) {
            tvNumber.setTextColor(activity.getResources().getColor(
                    R.color.red));
        } else {
            tvNumber.setTextColor(activity.getResources().getColor(
                    R.color.msg_detail_item_time));
        }
        // Unlike PushMessageAdapter, the number is set exactly as returned, with no blank check.
        tvNumber.setText(pMsg.getNumber());
        holder.setTextById(R.id.sp_msg_item_tv_time,
                DateUtil.formatChatTime(pMsg.getDate()));
        holder.setTextById(R.id.sp_msg_item_tv_content, pMsg.getContent());

    }
}
