/*
 * Fills each row of a call-history list from a CallRecord: a direction icon, a duration or
 * missed-call label, a relative date and a 24-hour clock time. The list, inflater and row layout
 * come from ListBaseAdapter. Rows are recycled through a CallRecordViewHolder kept in the view's
 * tag, so getView inflates and looks up child views only when the list hands it no view to reuse.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallRecordAdapter extends ListBaseAdapter<CallRecord> {
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM 月dd 日");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public CallRecordAdapter(Context context, List<CallRecord> list, int resId) {
        super(context, list, resId);
    }

    /**
     * Splits whole seconds into minutes and leftover seconds, so 125 gives 2 and 5, shown as "2 分5
     * 秒"; anything under a minute still shows 0 minutes.
     */
    String formatDuration(int duration) {
        int minute = duration / 60;
        int second = duration % 60;
        return new StringBuffer().append(minute).append(" 分").append(second).append(" 秒").toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallRecordViewHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // cached in the tag; otherwise the cached holder is reused, which relies on every row of
        // this list having been built by this branch.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new CallRecordViewHolder();
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.record_detail_item_iv_type);
            holder.dateText = (TextView) convertView.findViewById(R.id.record_detail_item_tv_date);
            holder.durationText = (TextView) convertView.findViewById(R.id.record_detail_item_tv_duration);
            holder.timeText = (TextView) convertView.findViewById(R.id.record_detail_item_tv_time);
            convertView.setTag(holder);
        } else
            holder = (CallRecordViewHolder) convertView.getTag();

        CallRecord record = items.get(position);
        // Incoming, outgoing and missed calls each pick their own icon; any other value falls back
        // to the incoming icon.
        switch (record.getType()) {
            case CallLog.Calls.INCOMING_TYPE:
                holder.typeIcon.setImageResource(R.drawable.ic_record_income);
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                holder.typeIcon.setImageResource(R.drawable.ic_record_outgoing);
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.typeIcon.setImageResource(R.drawable.ic_record_missed);
                break;
            default:
                holder.typeIcon.setImageResource(R.drawable.ic_record_income);
        }

        // Missed calls show a fixed label instead of a duration.
        if (record.getType() == CallLog.Calls.MISSED_TYPE) {
            holder.durationText.setText("未接电话");
        } else {
            holder.durationText.setText(formatDuration(record.getDuration()));
        }
        // Both lines read the same millisecond timestamp: the date goes through
        // DateUtil.formatRelative, and the time through timeFormat in the default time zone.
        holder.dateText.setText(DateUtil.formatRelative(record.getDate()));
        holder.timeText.setText(timeFormat.format(new Date(record.getDate())));
        convertView.setClickable(true);

        return convertView;
    }

}
