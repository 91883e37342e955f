/*
 * Shows a conversation's messages as chat bubbles, type 1 on the left and all others on the right,
 * each with body text and a relative time. A long press on a bubble goes to
 * ChatItemLongClickListener with the row position in the bubble's tag, and showPopupMenu opens a
 * bottom popup whose close, copy, delete and forward entries share one MessageMenuClickListener
 * bound to the chosen message.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.app.activity.MessageContentListener;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.util.DateUtil;
import com.talrovik.fiveonenumber.xj.ui.SelectPopWindow;

import java.util.List;

/**
 * 
 * 描述    : 聊天框
 */
public class MessageDetailAdapter extends ListBaseAdapter<Message> {
	SelectPopWindow popupWindow;
	MessageContentListener listener;

	/**
	 * The popup window is built once here and reused for every menu shown.
	 */
	public MessageDetailAdapter(Activity context, List<Message> items) {
		super(context, items);
		this.popupWindow = new SelectPopWindow(context);
	}

	public MessageDetailAdapter(Activity context, List<Message> items, MessageContentListener listener) {
		this(context, items);
		this.listener = listener;
	}

	/**
	 * 显示菜单弹窗
	 * 
	 * @param message
	 */
	void showPopupMenu(Message message) {
		MessageMenuClickListener menuListener = new MessageMenuClickListener(this, message);
		// A fresh menu layout is inflated on each call so its listener holds the message just
		// chosen.
		View layout = inflater.inflate(R.layout.popwindow_msg_detail_function, null);
		layout.findViewById(R.id.msg_detail_function_btn_close).setOnClickListener(menuListener);
		layout.findViewById(R.id.msg_detail_function_ll_copy).setOnClickListener(menuListener);
		layout.findViewById(R.id.msg_detail_function_ll_delete).setOnClickListener(menuListener);
		layout.findViewById(R.id.msg_detail_function_ll_forward).setOnClickListener(menuListener);
		this.popupWindow.setContentView(layout);
		// The hosting activity's decor view anchors the popup at the bottom of the window; the
		// context is an Activity, as both constructors require.
		View parent = ((Activity) context).getWindow().getDecorView();
		this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			// Every row uses the same send layout; direction comes only from the gravity and
			// background set below.
			convertView = inflater.inflate(R.layout.adapter_msg_detail_item_send, null);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.msg_detail_item_parent);
			holder.bubbleLayout = (LinearLayout) convertView.findViewById(R.id.msg_detail_item_layout);
			holder.timeText = (TextView) convertView.findViewById(R.id.msg_detail_item_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.msg_detail_item_content);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		Message msg = items.get(position);
		// 1 为收到的短信
		if (msg.getType() == 1) {
			holder.rowLayout.setGravity(Gravity.LEFT);
			holder.bubbleLayout.setBackgroundResource(R.drawable.ic_msg_record_receive);
		} else {
			holder.rowLayout.setGravity(Gravity.RIGHT);
			holder.bubbleLayout.setBackgroundResource(R.drawable.ic_msg_record_sent);
		}
		holder.contentText.setText(msg.getBody());
		holder.timeText.setText(DateUtil.formatRelative(msg.getDate()));
		// The position is stored on the bubble on each bind so a long press on a recycled row
		// reports its current message.
		holder.bubbleLayout.setTag(position);
		holder.bubbleLayout.setOnLongClickListener(new ChatItemLongClickListener(this));
		return convertView;
	}
}
