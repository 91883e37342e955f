/*
 * Message tab fragment that lists the latest message of each conversation for the user's virtual
 * number. onActivityCreated registers a receiver for four actions and builds the adapter, loader
 * and popup; onResume then refreshes the header and empty-state text, reloads conversations
 * through MessageLoader and updates the unread SP dot. Loaded results replace the contents of the
 * messages list in place, and the adapter displays that list. Taps on the add button or the
 * empty-state text first send the user to login, to a dialog offering a number, or to real-name
 * registration before any message screen opens.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.MessageLastAdapter;
import com.talrovik.fiveonenumber.xj.model.MessageLast;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.MessageLoader;
import com.talrovik.fiveonenumber.xj.service.PushMessageService;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.SelectPopWindow;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class Message extends BaseFragment {

	@ViewInject(id = R.id.msg_tv_virtual_phone, click = "onClick")
	TextView tvVirtualPhone;
	@ViewInject(id = R.id.msg_tv_disable)
	TextView tvDisable;

	@ViewInject(id = R.id.msg_lv_records, itemClick = "lvItemClick", itemLongClick = "lvItemLongClick")
	ListView lvRecords;

	@ViewInject(id = R.id.msg_btn_add_msg, click = "onClick")
	Button btnAddMsg;

	@ViewInject(id = R.id.msg_rl_new_sp, click = "onClick")
	RelativeLayout rlNewSP;

	@ViewInject(id = R.id.msg_tv_nodata, click = "onClick")
	TextView noData;

	@ViewInject(id = R.id.msg_iv_point)
	ImageView ivPoint;

	@ViewInject(id = R.id.msg_rl_guide_network)
	RelativeLayout rlGuidNetwork;

	/**
	 * Registered in onActivityCreated and unregistered in onDestroy, both on the host activity.
	 */
	BroadcastReceiver mMsgReceiver = new MessageBroadcastReceiver(this);

	MessageLastAdapter adapter;

	/**
	 * Backing list shared with the adapter; loadData refills it in place, so reassigning the field
	 * would leave the adapter showing the old list.
	 */
	List<MessageLast> messages = new ArrayList<MessageLast>();

	MessageLoader service;

	SelectPopWindow mSelectPopWindow;

	final void checkNetworkState() {
		if (rlGuidNetwork != null) {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				rlGuidNetwork.setVisibility(View.GONE);
			} else {
				rlGuidNetwork.setVisibility(View.VISIBLE);
			}
		}
	}

	final void gotoChooseNumber() { // 跳转到号码选择界面
		Intent intent = new Intent(getActivity(), Choose51NumberActivity.class);
		intent.putExtra("areaId", SessionManager.getAreaId());
		intent.putExtra("areaName", SessionManager.getAreaName());
		startActivity(intent);
	}

	final void gotoGetAttribute() {
		startActivity(new Intent()
				.setClass(getActivity(), ChooseAttributionsActivity.class));
	}

	/**
	 * Chooses the next step from session state: no user key opens login, no virtual number opens
	 * the offer dialog, and number state 0 with isValid 0 or 2 opens real-name registration. Other
	 * isValid values and number state 1 do nothing.
	 */
	void actionNoData() {
		if (StringUtils.isBlank(SessionManager.getUserKey())) {
			// 没有登陆
			enterLogin();
		} else if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
			// 没有小号
			getOrChooseNumber();
		} else {
			int isValid = SessionManager.getVirtualPhone(getActivity()).getIsValid();
			int status = SessionManager.getVirtualPhone(getActivity()).getStatus();

			switch (SessionManager.getNumberState()) {
			case 0:// 去实名登记
				if (isValid == 0) {
					startActivity(new Intent(getActivity(),
							RegisterNameActivity.class));
				} else if (isValid == 2) {
					startActivity(new Intent(getActivity(),
							RegisterNameActivity.class));
				}

				break;
			case 1:// 暂无消息记录

				break;
			}

		}

	}

	void enterLogin() { // 进入登录界面
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	void getOrChooseNumber() { // 弹出是否领取小号的对话框
		ConfirmDialog dialog = new ConfirmDialog(getActivity());

		dialog.build(false, null, "您还没有小号，马上领取？", new ChooseRouteClickListener(this),
				new MessageClickListener(this)).show();

	}

	/**
	 * Clears and refills the shared list, then notifies the adapter; an empty mList leaves the
	 * list empty.
	 */
	void loadData(List<MessageLast> mList) {
		messages.clear();
		messages.addAll(mList);
		adapter.notifyDataSetChanged();
	}

	public void lvItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		Intent intent = new Intent(getActivity(), MessageDetailActivity.class);

		// position indexes messages directly, which holds because messages is the adapter's data.
		intent.putExtra("contactName", messages.get(position).getName());
		intent.putExtra("contactNumber", messages.get(position).getAddress());
		this.getActivity().startActivity(intent);

	}

	public boolean lvItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		showFuncOption(messages.get(position));

		// Returning true consumes the long press so no item click follows.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		checkNetworkState();

		IntentFilter filter = new IntentFilter();
		filter.addAction("update_virtual_state");
		filter.addAction("upate_msg_data");

		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		filter.addAction("com.talrovik.fiveonenumber.sc.update_sp_message");

		getActivity().registerReceiver(mMsgReceiver, filter);

		adapter = new MessageLastAdapter(getActivity(), messages,
				R.layout.adapter_msg_item);

		lvRecords.setAdapter(adapter);

		service = new MessageLoader(getActivity());

		mSelectPopWindow = new SelectPopWindow(getActivity());
	}

	void onClick(View view) {
		switch (view.getId()) {
		case R.id.msg_tv_virtual_phone:
			((MainFramwork) getActivity()).setCurrentItem(3);
			break;
		case R.id.msg_btn_add_msg: // button新建短信
			if (StringUtils.isBlank(SessionManager.getUserKey())) {
				// 没有登陆
				enterLogin();
			} else if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
				// 没有小号
				getOrChooseNumber();
			} else {

				// Only isValid 0 redirects here; isValid 2, which actionNoData sends to
				// registration, falls through to the new-message screen.
				if (SessionManager.getNumberState() == 0) {

					if (SessionManager.getVirtualPhone(getActivity()).getIsValid() == 0) {
						startActivity(new Intent().setClass(getActivity(),
								RegisterNameActivity.class));
						return;
					}
				}

				// Started without contact extras, unlike lvItemClick, which passes a name and
				// number.
				Intent intent = new Intent(getActivity(),
						MessageDetailActivity.class);

				getActivity().startActivity(intent);
			}

			break;
		case R.id.msg_rl_new_sp: // sp信息
			getActivity()
					.startActivity(
							new Intent(getActivity(), SPMessageActivity.class));
			break;
		case R.id.msg_tv_nodata:
			actionNoData();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.view_message, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mMsgReceiver);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs before queryAllMessageLast, so the list or empty-state visibility chosen here
		// reflects messages from the previous load.
		updateVirtualPhoneState();

		queryAllMessageLast();

		updateSPLayout();
	}

	void queryAllMessageLast() {
		if (!StringUtils.isBlank(SessionManager.getUserKey())
				&& !StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
			// The loading text replaces the empty-state text only while it is on screen; the list
			// itself is not cleared.
			if (noData.getVisibility() == View.VISIBLE) {
				noData.setText("正在读取短信记录数据...");
			}
			service.loadConversations(true, new MessageLoadCallback(this));
		}

	}

	void showFuncOption(MessageLast msg) { // 长按消息列表弹出选择功能列表

		// One listener bound to msg is set on all four option rows.
		MessageOptionClickListener optionClickListener = new MessageOptionClickListener(this,
				msg);
		LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());

		View localView = mLayoutInflater.inflate(
				R.layout.popwindow_msg_function, null);

		localView.findViewById(R.id.msg_func_ll_function_call)
				.setOnClickListener(optionClickListener);
		localView.findViewById(R.id.msg_func_ll_function_addto_blacklist)
				.setOnClickListener(optionClickListener);
		localView.findViewById(R.id.msg_func_ll_function_copy_number)
				.setOnClickListener(optionClickListener);
		localView.findViewById(
				R.id.msg_func_ll_function_delete_call_records)
				.setOnClickListener(optionClickListener);

		TextView tvFunctionName = (TextView) localView
				.findViewById(R.id.msg_func_tv_function_name);

		// The header falls back to the address when the contact name is blank.
		tvFunctionName.setText(StringUtils.isBlank(msg.getName()) ? msg
				.getAddress() : msg.getName());

		mSelectPopWindow.setContentView(localView);

		// 显示窗口
		mSelectPopWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

	}

	void updateSPLayout() {
		// A new PushMessageService is created on each call; the dot shows for any unread count
		// above zero, so 3 shows it and 0 hides it.
		PushMessageService mService = new PushMessageService(getActivity());
		int spMsgCount = mService.getUnreadSpCount();
		if (spMsgCount > 0) {
			ivPoint.setVisibility(View.VISIBLE);
		} else {
			ivPoint.setVisibility(View.GONE);
		}
	}

	void updateVirtualPhoneState() {
		// Resetting the colour and tvDisable first gives every branch the same starting state.
		tvVirtualPhone.setTextColor(Color.WHITE);
		tvDisable.setEnabled(false);
		// The branches set the title, empty-state text and visibility in turn: no user key, then
		// no stored virtual phone, then the number state.
		if (StringUtils.isBlank(SessionManager.getUserKey())) {
			// 没有登陆、提示登陆后查看
			tvVirtualPhone.setText("51小号");
			noData.setVisibility(View.VISIBLE);
			noData.setText("您还未登录，点击登录");
			lvRecords.setVisibility(View.GONE);
		} else {
			VirtualPhone virtualPhone = SessionManager
					.getVirtualPhone(getActivity());

			if (tvVirtualPhone == null || virtualPhone == null) {
				tvVirtualPhone.setText("51小号");
				noData.setText("你还没有小号，马上领取");
				noData.setVisibility(View.VISIBLE);
				lvRecords.setVisibility(View.GONE);

				return;

			} else {

				int isValid = SessionManager.getVirtualPhone(getActivity()).getIsValid();
				int status = SessionManager.getVirtualPhone(getActivity()).getStatus();

				// State 0 shows the registration hint only for isValid 0 or 2, state 1 shows the
				// no-records text, and any other state keeps the previous noData text.
				switch (SessionManager.getNumberState()) {
				case 0:
					// 未实名登记
					if (isValid == 0) {
						noData.setText(Html
								.fromHtml("您还未实名登记，请尽快到小号归属地电信营业厅进行实名登记"));
					} else if (isValid == 2) {

						noData.setText(Html
								.fromHtml("您还未实名登记，请尽快到小号归属地电信营业厅进行实名登记"));
					}

					break;
				case 1:// 暂无消息记录
					noData.setText("暂无消息记录");

					break;
				}

				// An empty list shows the noData text instead of the list, whatever text the
				// switch left there.
				if (messages != null && messages.size() > 0) {
					noData.setVisibility(View.GONE);
					lvRecords.setVisibility(View.VISIBLE);
				} else {
					noData.setVisibility(View.VISIBLE);
					lvRecords.setVisibility(View.GONE);
				}

				tvVirtualPhone.setText(StringUtils.formatPhoneNumber(virtualPhone
						.getVirtualPhone()));

				// A positive power flag dims the number to alpha 40 of 255, about 16% opacity, and
				// enables tvDisable; otherwise the number is full white and tvDisable is disabled.
				if (virtualPhone.getPowerFlag() > 0) {
					tvVirtualPhone.setTextColor(Color.argb(40, 255, 255, 255));
					tvDisable.setEnabled(true);
				} else {
					tvVirtualPhone.setTextColor(Color.argb(255, 255, 255, 255));
					tvDisable.setEnabled(false);
				}
			}

		}

	}

}
