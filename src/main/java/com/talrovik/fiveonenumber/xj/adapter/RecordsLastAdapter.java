/*
 * Lists recent calls with a type icon, a name or number, and a relative time. Child views come
 * from ViewHolder.findCachedView, which keeps them in a SparseArray on the row's tag. Each row's
 * arrow holds its position in its tag, and a click on it goes through RecordsLastClickListener to
 * openRecordDetail, which starts RecordDetailActivity for that record.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.app.activity.RecordDetailActivity;
import com.talrovik.fiveonenumber.xj.model.RecordsLast;
import com.talrovik.fiveonenumber.xj.util.DateUtil;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 
 * 描述    :通话记录adapter
 */
public class RecordsLastAdapter extends ListBaseAdapter<RecordsLast> {
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

	public RecordsLastAdapter(Context context, List<RecordsLast> items, int layout) {
		super(context, items, layout);
	}

	/**
	 * Opens the detail screen for the item at position, passing its name and its normalized
	 * number as the "contactName" and "contactNumber" extras.
	 */
	void openRecordDetail(int position) {
		Intent intent = new Intent(context, RecordDetailActivity.class);
		intent.putExtra("contactName", items.get(position).getName());
		intent.putExtra("contactNumber", StringUtils.normalizePhoneNumber(items.get(position).getNumber()));
		context.startActivity(intent);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}
		// The row's own tag holds the child-view cache, so nothing else may set a tag on
		// convertView.
		ImageView typeIcon = ViewHolder.findCachedView(convertView, R.id.records_item_iv_type);
		TextView nameView = ViewHolder.findCachedView(convertView, R.id.records_item_tv_name);
		TextView numberView = ViewHolder.findCachedView(convertView, R.id.records_item_tv_number);
		TextView timeView = ViewHolder.findCachedView(convertView, R.id.records_item_tv_time);
		TextView arrowView = ViewHolder.findCachedView(convertView, R.id.records_item_tv_arrow);

		RecordsLast rl = items.get(position);
		// Types are the platform call log constants; any other type shows the incoming icon.
		switch (rl.getType()) {
		case CallLog.Calls.INCOMING_TYPE:
			typeIcon.setImageResource(R.drawable.ic_record_income);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			typeIcon.setImageResource(R.drawable.ic_record_outgoing);
			break;
		case CallLog.Calls.MISSED_TYPE:
			typeIcon.setImageResource(R.drawable.ic_record_missed);
			break;
		default:
			typeIcon.setImageResource(R.drawable.ic_record_income);
			break;
		}
		// The position is set again on every bind because the row may be recycled; the click
		// listener reads it back.
		arrowView.setTag(position);
		// With no name, the formatted number goes in the name field and the number field is
		// hidden; with a name both show, and visibility is set in both branches for recycled rows.
		if (StringUtils.isBlank(rl.getName())) {
			numberView.setVisibility(View.GONE);
			nameView.setText(StringUtils.formatPhoneNumber(rl.getNumber()));
		} else {
			numberView.setText(StringUtils.formatPhoneNumber(rl.getNumber()));
			numberView.setVisibility(View.VISIBLE);
			nameView.setText(rl.getName());
		}
		timeView.setText(DateUtil.formatRelative(rl.getDate()));
		arrowView.setOnClickListener(new RecordsLastClickListener(this));
		return convertView;
	}

}
