/*
 * Lists SP messages and deletes them with a confirmation step. loadData() starts an asynchronous
 * load through PushMessageService, and display() shows either the list or an empty text. A
 * broadcast receiver registered in onCreate listens for the update_sp_message action. On destroy,
 * any unread SP messages are marked read, the same action is broadcast to other listeners, and the
 * badge is refreshed with the session's total count.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.PushMessage;
import com.talrovik.fiveonenumber.xj.service.PushMessageService;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.BadgeUpdater;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SPMessageActivity extends BaseActivity {

	@ViewInject(id=R.id.sp_msg_btn_back,click="back")
	Button btnBack;
	
	@ViewInject(id=R.id.sp_msg_lv_records,itemLongClick="lvItemLongClick")
	ListView lvRecords;
	
	@ViewInject(id=R.id.sp_msg_tv_nodata)
	TextView tvNoData;
	
	List<PushMessage> pMsgs = new ArrayList<PushMessage>();
	PushMessageService service;
  	/**
  	 * Created at field init with this activity; it is registered in onCreate and unregistered in
  	 * onDestroy.
  	 */
  	BroadcastReceiver mMsgReceiver = new SpMsgReceiver(this);
  	
	
	void back(View v){
		finish();
	}
	
	/**
	 * A positive result means the delete worked and the list is reloaded; otherwise only a failure
	 * toast is shown.
	 */
	void deleteMsg(long msgid){
		long result = service.deleteById(msgid);
		if(result>0){
			Toaster.show(this, "删除成功", Toast.LENGTH_LONG);
			loadData();
		}else{
			Toaster.show(this, "删除失败", Toast.LENGTH_LONG);
		}
	}
	
	void display(){
		if(pMsgs.size()>0){
			tvNoData.setVisibility(View.GONE);
			lvRecords.setVisibility(View.VISIBLE);
			lvRecords.setAdapter(new SPMessageAdapter(
					this,
					this, 
					pMsgs, 
					R.layout.adapter_sp_msg_item));
		}else{
			tvNoData.setVisibility(View.VISIBLE);
			tvNoData.setText("暂时无消息通知");
			lvRecords.setVisibility(View.GONE);
		}
	}
	
	void loadData(){
		tvNoData.setText("正在读取数据...");
		tvNoData.setVisibility(View.VISIBLE);
		service.loadSpMessages(new SPMessagesLoadCallback(this));
	}
	
	/**
	 * position must line up with pMsgs, which backs the adapter. Returning true consumes the long
	 * press.
	 */
	public boolean lvItemLongClick(
			AdapterView<?> parent, 
			View view, 
			int position,
			long id) {
		final PushMessage pm = pMsgs.get(position);
		new ConfirmDialog(SPMessageActivity.this).build(
				false,
				null,
				"您确定删除此条消息吗？",
				new SPMessageDeleteClickListener(this,pm),
				new SPMessageCancelClickListener(this)).show();
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the first load.
		IntentFilter mMsgFilter = new IntentFilter();
		mMsgFilter.addAction("com.talrovik.fiveonenumber.sc.update_sp_message");
		registerReceiver(mMsgReceiver, mMsgFilter);						
		service = new PushMessageService(this);
		setContentView(R.layout.view_sp_message);
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered first, so the update broadcast sent below does not reach
		// this activity. Any exception in the block is swallowed, so super.onDestroy always runs.
		try{
			unregisterReceiver(mMsgReceiver);
			// Marking, broadcasting and the badge update all happen only when unread SP messages
			// remain.
			if(service.getUnreadSpCount()>0){
				service.markAsRead(1);
				Intent intent = new Intent();
				intent.setAction("com.talrovik.fiveonenumber.sc.update_sp_message");
				sendBroadcast(intent);
				updateUnReadMsg();
			}
		}catch(Exception e){
		}
		super.onDestroy();
	}
	
	/**
	 * Sets the badge to the total count reported by SessionManager.
	 */
	void updateUnReadMsg(){
		int unReadCount = SessionManager.getTotalCount(this);
		BadgeUpdater updater = new BadgeUpdater(this);
		updater.setBadgeCount(unReadCount);
	}
	
}
