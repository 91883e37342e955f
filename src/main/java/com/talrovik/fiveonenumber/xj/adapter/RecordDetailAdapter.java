/*
 * Lists call detail records with a direction icon, the other party's number, the call duration and
 * the full start time. List type 1 shows the outgoing icon with the called number, type 2 the
 * incoming icon with the calling number.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.RecordDetail;
import com.talrovik.fiveonenumber.xj.util.DateUtil;

import java.util.List;

/**
 * 
 * 描述    :呼叫明细
 */
public class RecordDetailAdapter extends ListBaseAdapter<RecordDetail> {
    
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 * @param layout
	 */
	public RecordDetailAdapter(Context context, List<RecordDetail> items, int layout) {
		super(context,items,layout);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordDetailViewHolder holder;
        if (convertView == null) {
            // Rows use the layout id from the constructor; the holder in the tag saves four
            // lookups per bind.
            convertView = inflater.inflate(layoutResId, null);
            holder = new RecordDetailViewHolder();
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.records_history_item_iv_type);
            holder.nameView = (TextView) convertView.findViewById(R.id.records_history_item_tv_name);
            holder.durationView = (TextView) convertView.findViewById(R.id.records_history_item_tv_duration);
            holder.timeView = (TextView) convertView.findViewById(R.id.records_history_item_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (RecordDetailViewHolder) convertView.getTag();
        }
        RecordDetail recordDetail = items.get(position);
        // Any other list type sets neither icon nor number, so a recycled row keeps those from its
        // previous record.
        switch (recordDetail.getListType()) {
		case 1:
		    holder.typeIcon.setImageResource(R.drawable.ic_record_outgoing);
	        holder.nameView.setText(recordDetail.getCalledNo());
			break;
		case 2:
		    holder.typeIcon.setImageResource(R.drawable.ic_record_income);
		    holder.nameView.setText(recordDetail.getCallingNo());
			break;
		default:
			break;
		}
        
        // The duration goes to DateUtil.formatSeconds, and the start time string is parsed to a
        // date before full formatting.
        holder.durationView.setText(DateUtil.formatSeconds(recordDetail.getDuration()));
        holder.timeView.setText(DateUtil.formatFull(DateUtil.parseDate(recordDetail.getStartTime())));
        return convertView;
	}

}
