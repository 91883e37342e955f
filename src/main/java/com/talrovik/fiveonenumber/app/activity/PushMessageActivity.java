/*
 * Lists push messages and lets the user delete them one at a time. loadData() starts an
 * asynchronous load through PushMessageService, passing a callback that holds this activity;
 * display() then shows either the list or an empty-state text. A long press opens a ConfirmDialog
 * whose delete listener receives the chosen message, and deleteMsg() reloads the list when the
 * delete succeeds.
 */
package com.talrovik.fiveonenumber.app.activity;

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
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PushMessageActivity extends BaseActivity {

	@ViewInject(id=R.id.push_msg_btn_back,click="back")
	Button btnBack;
	
	@ViewInject(id=R.id.push_msg_lv_records,itemLongClick="lvItemLongClick")
	ListView lvRecords;
	
	@ViewInject(id=R.id.push_msg_tv_nodata)
	TextView tvNoData;
	
	/**
	 * Backing list for the adapter; display() decides between list and empty text from its size.
	 */
	List<PushMessage> pMsgs = new ArrayList<PushMessage>();
	PushMessageService service;
	
	void back(View v){
		finish();
	}
	
	/**
	 * Any positive result from deleteById counts as success and triggers a full reload; zero or a
	 * negative value only shows a failure toast.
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
			service.markAsRead(2);
			lvRecords.setAdapter(new PushMessageAdapter(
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
	
	/**
	 * Shows a loading text straight away; the list appears later, once the callback has the data.
	 */
	void loadData(){
		tvNoData.setText("正在读取数据...");
		tvNoData.setVisibility(View.VISIBLE);
		service.loadPushMessages(new PushMessagesLoadCallback(this));
	}
	
	/**
	 * position indexes straight into pMsgs, so the adapter must list messages in the same order.
	 * Returning true consumes the long press.
	 */
	public boolean lvItemLongClick(
			AdapterView<?> parent, 
			View view, 
			int position,
			long id) {
		final PushMessage pm = pMsgs.get(position);
		new ConfirmDialog(PushMessageActivity.this).build(
				false,
				null,
				"您确定删除此条消息吗？",
				new PushMessageDeleteClickListener(this,pm),
				new PushMessageCancelClickListener(this)).show();
		return true;
	}
	
	/**
	 * The service must exist before loadData() runs, and loadData() touches tvNoData, so it comes
	 * after setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new PushMessageService(this);
		setContentView(R.layout.view_push_message);
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pMsgs.clear();
	}
}
