/*
 * Binds each PushMessage to a list row for PushMessageActivity by colouring and setting the
 * number, then filling the formatted time and the content.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Context;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.BindingListAdapter;
import com.talrovik.fiveonenumber.xj.adapter.ViewHolder;
import com.talrovik.fiveonenumber.xj.model.PushMessage;
import com.talrovik.fiveonenumber.xj.util.DateUtil;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.List;

class PushMessageAdapter extends BindingListAdapter<PushMessage> {
    final PushMessageActivity activity;

    PushMessageAdapter(PushMessageActivity activity, Context context, List<PushMessage> dataList,
                       int layoutId) {
        super(context, dataList, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, PushMessage pMsg) {
        TextView tvNumber = holder
                .findView(R.id.sp_msg_item_tv_number);
        // Rows with status 0 get the red colour; every other status value uses the
        // msg_detail_item_time colour.
        if(pMsg.getStatus() == 0) {
            // Because both branches set a colour, the row never keeps whatever colour it showed
            // before this bind.
            tvNumber.setTextColor(activity.getResources().getColor(
                    R.color.red));
        } else {
            tvNumber.setTextColor(activity.getResources().getColor(
                    R.color.msg_detail_item_time));
        }
        // A number that StringUtils.isBlank rejects is shown as empty text instead of its raw
        // value.
        tvNumber.setText(StringUtils.isBlank(pMsg.getNumber())?"":pMsg.getNumber());
        holder.setTextById(R.id.sp_msg_item_tv_time,
                DateUtil.formatChatTime(pMsg.getDate()));
        holder.setTextById(R.id.sp_msg_item_tv_content, pMsg.getContent());

    }
}
