/*
 * Copies messages, call records and contacts from the local tables into their destination stores
 * inside a background service. onCreate builds the three DAOs and a ConfirmDialog with the
 * system-alert window type, then starts ServiceSyncRunnable on a new thread. That thread sets
 * total and calls saveMessages, saveCallRecords and saveContacts in that order. Each save step
 * increments done per row and calls reportProgress, which posts messages to a
 * ServiceProgressHandler. total and done are shared between that worker thread and this service.
 */
package com.talrovik.fiveonenumber.dataservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.talrovik.fiveonenumber.xj.dao.CallRecordDaoImpl;
import com.talrovik.fiveonenumber.xj.dao.MessageDaoImpl;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.service.ContactService;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;

import java.util.List;

public class HandleService extends Service {
	Context context;
	MessageDao messageDao;
	CallRecordDao callRecordDao;
	ContactDao contactDao;
	ConfirmDialog progressDialog;
	long total,done;
	Handler handler =new ServiceProgressHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	 
		context=getApplicationContext();
		messageDao=new MessageDao(context);
		callRecordDao=new CallRecordDao(context);
		contactDao=new ContactDao(context);
		progressDialog=new ConfirmDialog(context);
		progressDialog.init(true,"正在更新\n0%");
		progressDialog.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		 progressDialog.show();

		new Thread(new ServiceSyncRunnable(HandleService.this)).start();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		 
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	void saveMessages(){
		List<Message> msgs = messageDao.queryAll();
		LogUtil.debug(getClass(),"msgs:"+new Gson().toJson(msgs)  );
		com.talrovik.fiveonenumber.xj.dao2.MessageDao msgDao=new MessageDaoImpl(context);
		for (Message msg : msgs) {
			done++;
			long id= msgDao.insert(msg);
			LogUtil.debug(getClass(),"save msg:"+id  );
			reportProgress();
		}
	}

	void saveCallRecords(){
		List<CallRecord> records = callRecordDao.queryAll();
		LogUtil.debug(getClass(),"records:"+new Gson().toJson(records)  );
		com.talrovik.fiveonenumber.xj.dao2.CallRecordDao callRecordDao=new CallRecordDaoImpl(context);

		for (CallRecord record : records) {
			done++;
			long id= callRecordDao.insert(record);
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
			// Index 0 always exists because ContactDao puts exactly one number in each list; an
			// existing contact with that number is updated, otherwise a new one is added.
			if (contactUtil.isContact(contact.getNumbersList().get(0))) {
				contactUtil.updateContact(contact);
			} else {
				contactUtil.addContact(contact);
			}
			reportProgress();
		}

	}
	void reportProgress(){
		try {
			// Pauses one second per row, so moving 60 rows takes at least a minute.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Float division keeps the fraction, so done 3 of total 4 gives 75. what 1 is sent only
		// when this reaches 100; otherwise what 2 carries the percent text.
		int my_progress=(int) (done / (float) total * 100);

		LogUtil.debug(getClass(),"current="+done+" count="+total );

		if (my_progress==100) {
			handler.obtainMessage(1).sendToTarget();
		}
		else{
			handler.obtainMessage(2,"正在更新\n"+my_progress+"%").sendToTarget();
 		}

	}
}
