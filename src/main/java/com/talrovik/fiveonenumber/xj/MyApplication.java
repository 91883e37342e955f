/*
 * Application start-up stores a static context, sets up helper singletons, installs the push
 * handler, registers a receiver for time ticks and boot, starts a background service and
 * initializes the map SDK. Push payloads reach handlePushMessage through PushMessageHandler. Each
 * payload is parsed from JSON, stored as a PushMessage row, announced by a broadcast and followed
 * by a badge refresh.
 */
package com.talrovik.fiveonenumber.xj;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mapapi.SDKInitializer;
import com.talrovik.fiveonenumber.xj.broadcast.GlobleReceiver;
import com.talrovik.fiveonenumber.xj.broadcast.NotificationHelper;
import com.talrovik.fiveonenumber.xj.dao.PushMessageDaoImpl;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.PushMessage;
import com.talrovik.fiveonenumber.xj.service.AppDeamonService;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.AppMetaData;
import com.talrovik.fiveonenumber.xj.util.Base64Codec;
import com.talrovik.fiveonenumber.xj.util.BadgeUpdater;
import com.talrovik.fiveonenumber.xj.util.DeviceInfo;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application{
	/**
	 * It is set first in onCreate, before any other start-up step, so code that runs after that
	 * step can reach a context without being passed one.
	 */
	public static Context appContext;
	GlobleReceiver receiver = new GlobleReceiver();
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		initSdks();
		initPush();
		registerReceivers();
		startService(new Intent(getApplicationContext(),AppDeamonService.class));
		SDKInitializer.initialize(this);
	}

	void initPush(){
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setMessageHandler(new PushMessageHandler(this));
	}

	/**
	 * The payload needs an int type and a content object holding time and body, plus number when
	 * type is 1; a missing key throws JSONException before anything is stored. Example: type 2
	 * with a blank number stores no number, type 2 and content.time as the date. Any other type
	 * sets neither type nor number. The body is Base64-decoded, and status starts at 0.
	 */
	void handlePushMessage(String message) throws JSONException {
		JSONObject jsonParser = new JSONObject(message);
		int type = jsonParser.getInt("type");
		PushMessage pm = new PushMessage();
		JSONObject content = jsonParser.getJSONObject("content");
		switch (type){
		case 1:
			pm.setType(1);
			pm.setNumber(content.getString("number"));
			break;
		case 2:
			if (!StringUtils.isBlank(content.optString("number"))) {
				pm.setNumber(content.getString("number"));
			}
			pm.setType(2);
		default:
			break;
		}
		pm.setDate(content.getLong("time"));
		pm.setContent(Base64Codec.decodeString(content.getString("body")));
		pm.setStatus(0);
		long rows = new PushMessageDaoImpl(this.getApplicationContext()).insert(pm);
		LogUtil.debug(getClass(), "insert: "+rows+"  receiver payload : "+pm.getType());
		// Type 1 sends the update broadcast and shows a notification; every other type gets only
		// the second broadcast.
		if (pm.getType()==1) {
			getApplicationContext().sendBroadcast(new Intent("com.talrovik.fiveonenumber.sc.update_sp_message"));
			NotificationHelper.getInstance().showSpMessageNotification(getApplicationContext(),"51小号","你有新短信，请点击查看");
		}else {
			getApplicationContext().sendBroadcast(new Intent("update_push_message"));
		}
		updateBadge();
	}

	void updateBadge(){
		// The badge shows SessionManager's total count and is recomputed after each stored
		// message.
		int count = SessionManager.getTotalCount(getApplicationContext());
		BadgeUpdater bu = new BadgeUpdater(getApplicationContext());
		bu.setBadgeCount(count);
	}
	    
	void initSdks(){
		AppMetaData.getInstance().setContext(getApplicationContext());
		LogUtil.getInstance().init("51number");
		DeviceInfo.getInstance().setContext(getApplicationContext());
	}
	
	void registerReceivers(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		registerReceiver(receiver, filter);
	}
}
