/*
 * Runs a one-time move of messages, call records and contacts from the local tables into the app's
 * current stores, showing a progress bar and percent text. onCreate returns at once when the
 * database file xUtils.db is absent. Otherwise it builds the three DAOs and starts
 * MoveDataRunnable on a new thread. That thread sets total and calls saveContacts, saveMessages
 * and saveCallRecords, and each of these calls reportProgress once per row. reportProgress posts
 * to MoveDataHandler on the main thread. total and done are shared between the two threads.
 */
package com.talrovik.fiveonenumber.dataservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrovik.prefs.PreferencesHelper;
import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.app.activity.BaseActivity;
import com.talrovik.fiveonenumber.xj.dao.CallRecordDaoImpl;
import com.talrovik.fiveonenumber.xj.dao.MessageDaoImpl;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.service.ContactService;

import java.util.List;

public class MoveDataActivity extends BaseActivity {
	Context context;
	@ViewInject(id = R.id.move_data_pb_progress )
	ProgressBar progressBar;
	@ViewInject(id = R.id.move_data_tv_percent )
	TextView percentText;
	MessageDao messageDao;
	CallRecordDao callRecordDao;
	ContactDao contactDao;
	long total,done;
	/**
	 * MoveDataHandler uses Handler's no-argument constructor, and the activity is built on the
	 * main thread, so messages from the worker are handled there.
	 */
	Handler handler =new MoveDataHandler(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes ahead of
		// the early return and the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (!hasLegacyDatabase()) {
			// With nothing to move, the same moved_data flag and RESULT_OK are set as after a
			// finished move, so the caller sees both cases alike.
			new PreferencesHelper(MoveDataActivity.this ).put("moved_data" , 1);
			setResult(Activity.RESULT_OK);
			finish();
			 return;
		}
			setContentView(R.layout.view_move_data);
			context=getApplicationContext();
			messageDao=new MessageDao(context);
			callRecordDao=new CallRecordDao(context);
			contactDao=new ContactDao(context);

			new Thread(new MoveDataRunnable(this)).start();
	}

	 

	boolean hasLegacyDatabase() {
		return getDatabasePath( "xUtils.db").exists();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the screen cannot be left while the move runs; every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	 
	void saveMessages(){
		List<Message> msgs = messageDao.queryAll();
		LogUtil.debug(getClass(),"msgs:"+new Gson().toJson(msgs)  );
		long id= -1;
		com.talrovik.fiveonenumber.xj.dao2.MessageDao msgDao=new MessageDaoImpl(context);
		for (Message msg : msgs) {
			done++;
			// A name equal to the address is cleared to an empty string, so the number is not
			// stored a second time as the name.
			if (msg.getAddress().equals(msg.getName())) {
				msg.setName("");
			}
			id= msgDao.insert(msg);
			LogUtil.debug(getClass(),"save msg:"+id  );
			reportProgress();
		}
	}

	void saveCallRecords(){
		List<CallRecord> records = callRecordDao.queryAll();
		LogUtil.debug(getClass(),"records:"+new Gson().toJson(records)  );
		long id=-1;
		com.talrovik.fiveonenumber.xj.dao2.CallRecordDao callRecordDao=new CallRecordDaoImpl(context);

		for (CallRecord record : records) {
			done++;
			if (record.getNumber().equals(record.getName())) {
				record.setName("");
			}
			id= callRecordDao.insert(record);
			LogUtil.debug(getClass(),"save calllog:"+id  );
			reportProgress();
		}
	}

	void saveContacts(){
		List<PhoneContact> contacts = contactDao.queryAll();
		LogUtil.debug(getClass(),"contacts:"+new Gson().toJson(contacts)  );
		ContactService contactUtil= new ContactService(context);
		for (PhoneContact contact : contacts) {
			done++;
			if (contactUtil.isContact(contact.getNumbersList().get(0))) {
				contactUtil.updateContact(contact);
			}
			else{

				contactUtil.addContact(contact);
			}
			reportProgress();
		}

	}
	void reportProgress(){
		try {
			Thread.sleep(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Example: done 1 of total 3 gives 33. A total of 0 or a result of 100 sends what 1, which
		// finishes the move. Otherwise what 2 carries total in arg1, done in arg2 and the percent
		// text.
		int progress = (int) ( (float)done / (float)total * 100);

		if (total==0 || progress==100) {
			handler.obtainMessage(1).sendToTarget();
		}
		else{
			handler.obtainMessage(2,(int) total,(int) done ,"已完成:" + progress +"%").sendToTarget();

		}

 	}

	 
	
}
