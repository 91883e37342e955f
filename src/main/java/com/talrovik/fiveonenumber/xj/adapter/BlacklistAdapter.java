/*
 * Lists blacklisted numbers with a name, a formatted number and a remove button per row. A tap on
 * the button goes through BlacklistRemoveClickListener to removeFromBlacklist, which posts a
 * DelBlackPhoneTask; BlacklistRemoveCallback then drops the item and has the owning
 * BlacklistActivity refresh its list.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.app.activity.BlacklistActivity;
import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.http.DelBlackPhoneTask;
import com.talrovik.fiveonenumber.xj.model.BlackPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 : 黑名单记录
 */
public class BlacklistAdapter extends ListBaseAdapter<BlackPhone> {
    
	BlacklistActivity activity;

	public BlacklistAdapter(Context context, List<BlackPhone> items, int layout) {
		super(context, items, layout);
		// The context must be a BlacklistActivity or this cast throws ClassCastException; the
		// callback later uses this field to refresh the activity's list.
		this.activity = (BlacklistActivity) context;

	}

	/**
	 * Sends the session's user number and virtual number with the blacklisted number, behind a
	 * progress dialog. The position goes to the callback, which removes that item on success.
	 */
	final void removeFromBlacklist(String number, int position) {
		// The callback reads the item at position right now, so it removes that object even if the
		// list shifts before the reply.
		AsyncCallBack callback = new BlacklistRemoveCallback(this,position);
		Map<String, Object> params = new HashMap<String, Object>();
		String userNo = SessionManager.getUserNumber();
		String virtualNumber = SessionManager.getVirtualPhoneNumber();
		String userKey = SessionManager.getUserKey();
		params.put("userNo", userNo);
		params.put("virtualPhone", virtualNumber);
		params.put("blackPhone", number);
		DelBlackPhoneTask task = new DelBlackPhoneTask(callback, context);
		// The user key goes to postExecute on its own, not inside the parameter map.
		task.setNeedDialog(false, null).postExecute(params, userKey);

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		BlacklistViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new BlacklistViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.blacklist_tv_item_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.blacklist_tv_item_number);
			holder.removeButton = (Button) convertView.findViewById(R.id.blacklist_btn_item_remove);
			convertView.setTag(holder);
		} else {
			holder = (BlacklistViewHolder) convertView.getTag();
		}
		holder.nameView.setText(getItem(position).getMsgMemo());
		// The stored number is normalized first and then formatted for display.
		holder.numberView.setText(StringUtils.formatPhoneNumber(StringUtils.normalizePhoneNumber(this.getItem(position).getBlackPhone())));
		// A fresh listener is attached on each bind so a recycled row's button acts on its current
		// position.
		holder.removeButton.setOnClickListener(new BlacklistRemoveClickListener(this, position));
		return convertView;
	}
}
