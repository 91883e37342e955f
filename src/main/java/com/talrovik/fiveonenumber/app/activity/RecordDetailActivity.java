/*
 * Shows the call history of a single number, read from the contactName and contactNumber intent
 * extras. onCreate fills in the header and binds CallRecordAdapter to mCallRecords. Each onResume
 * refreshes the add/edit contact buttons and reloads the records asynchronously through
 * CallRecordService with a callback holding this activity. The remaining handlers open the contact
 * editor, route a message, gate an outgoing call through LoginGate, or confirm clearing every
 * record for the number.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.CallRecordAdapter;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.service.CallRecordService;
import com.talrovik.fiveonenumber.xj.service.ContactService;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.util.LoginGate;
import com.talrovik.fiveonenumber.xj.util.MessageRouter;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailActivity extends BaseActivity {

	@ViewInject(id=R.id.record_detail_btn_back, click="back")
	Button btnBack;

	@ViewInject(id=R.id.record_detail_btn_clear_all, click="clearRecordsAll")
	Button btnClearAll;
	
	@ViewInject(id=R.id.record_detail_tv_name)
	TextView tvName;
	
	@ViewInject(id=R.id.record_detail_tv_number)
	TextView tvNumber;
	
	@ViewInject(id=R.id.record_detail_ll_send_msg, click="sendMsg")
	LinearLayout llSendMsg;
	
	@ViewInject(id=R.id.record_detail_ll_ouggoing, click="outgoing")
	LinearLayout llOutgoing;

	@ViewInject(id=R.id.record_detail_ll_content)
	LinearLayout llContent;
	
	@ViewInject(id=R.id.record_detail_tv_nodata)
	TextView noData;
	
	@ViewInject(id=R.id.record_detail_lv)
	ListView mListView;

	
	@ViewInject(id=R.id.record_detail_btn_addContact,click="addContact")
	Button btnAddContact;
	
	@ViewInject(id=R.id.record_detail_btn_editContact,click="editContact")
	Button btnEditContact;
	
	/**
	 * Both values come from the launching intent and stay fixed for the activity's lifetime; every
	 * handler works on this number.
	 */
	Intent intent;
	String name;
	String number;
	
	CallRecordService mCallrecordsService;
	/**
	 * Shared with the adapter, so the records callback can refill this list and the adapter shows
	 * the new rows.
	 */
	List<CallRecord> mCallRecords = new ArrayList<CallRecord>();
	
	CallRecordAdapter adapter;
	
	/**
	 * Sends a new PhoneContact holding only this number and no contact_type extra; editContact, by
	 * contrast, passes an existing contact with contact_type set to true.
	 */
	void addContact(View v){
		Intent intent = new Intent(this,ContactAddOrEditActivity.class);
		PhoneContact contact = new PhoneContact();
		List<String> l = new ArrayList<String>();
		l.add(number);
		contact.setNumbersList(l);
		intent.putExtra("serializable_PHONE_CONTACT", contact);
		startActivity(intent);
	}
	
	public void back(View v){
		finish();
	}
	
	/**
	 * The actual deletion happens in the listener passed to the dialog.
	 */
	public void clearRecordsAll(View v){
		new ConfirmDialog(this).build(
				false,
				null,
				"将清空此号码所有通话记录！",
				new RecordDetailDeleteClickListener(this),
				new RecordDetailCancelClickListener(this)).show();
	}
	
	/**
	 * Shows exactly one of the add and edit buttons, depending on whether the number already
	 * belongs to a stored contact.
	 */
	void controlFuncMenu(){
		ContactService cs = new ContactService(this);
		if(cs.isContact(number)){
			btnAddContact.setVisibility(View.GONE);
			btnEditContact.setVisibility(View.VISIBLE);
		}else{
			btnAddContact.setVisibility(View.VISIBLE);
			btnEditContact.setVisibility(View.GONE);
		}
	}
	
	void editContact(View v){
		Intent i = new Intent(this,ContactAddOrEditActivity.class);
		PhoneContact contact = SessionManager.findContact(this, number);
		i.putExtra("serializable_PHONE_CONTACT", contact);
		i.putExtra("contact_type", true);
		startActivity(i);
	}
	
	/**
	 * Toggles between the no-data text and the content area; queryRecords calls it with false to
	 * show a loading state.
	 */
	void hasData(boolean has){
		if(has){
			noData.setVisibility(View.GONE);
			llContent.setVisibility(View.VISIBLE);
		}else{
			noData.setText("没有数据!");
			noData.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The adapter is created only when an intent is present, so a null intent leaves the name,
	 * number and adapter unset.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_call_record_detail);
		
		mCallrecordsService = new CallRecordService(this);
		intent = getIntent();
		if(intent!=null){
			name = intent.getStringExtra("contactName");
			number = intent.getStringExtra("contactNumber");
			// A blank name hides the name line, leaving the formatted number as the only header.
			if(StringUtils.isBlank(name)){
				tvName.setVisibility(View.GONE);
			}else{
				tvName.setVisibility(View.VISIBLE);
				tvName.setText(name);
			}
			tvNumber.setText(StringUtils.formatPhoneNumber(number));
			
			
			adapter = new CallRecordAdapter(this,mCallRecords,R.layout.adapter_record_detail_item);
			mListView.setAdapter(adapter);
			
		}
	}
	
	/**
	 * This runs on every return to the screen, so the button choice and the record list pick up
	 * changes made in the contact editor or in other screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		controlFuncMenu();
		queryRecords();
	}
	
	/**
	 * The call is not placed directly; LoginGate receives the number and decides whether and how
	 * to proceed.
	 */
	public void outgoing(View v){
		new LoginGate(this).checkAccess(number);
	}
	
	/**
	 * A blank number skips the query completely, so the view keeps whatever state it had.
	 */
	void queryRecords(){
		if(!StringUtils.isBlank(number)){
			hasData(false);
			noData.setText("正在读取数据...");
			mCallrecordsService.loadRecords(
					number,
					true,
					new RecordDetailRecordsCallback(this));
		}
	}
	
	/**
	 * Uses the same bundle keys as the incoming extras, so the messaging target receives the name
	 * and number in the same form.
	 */
	public void sendMsg(View v){
		Bundle b = new Bundle();
		b.putString("contactName", name);
		b.putString("contactNumber", number);
		
		new MessageRouter(this).route(b, new RecordDetailSilentListener(this));
	}
}
