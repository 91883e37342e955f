/*
 * Bridges Umeng push callbacks to the application. Custom messages are logged and their custom
 * payload is passed to MyApplication.handlePushMessage; notification messages and notification
 * building keep the base handler's behavior.
 */
package com.talrovik.fiveonenumber.xj;

import android.app.Notification;
import android.content.Context;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;

class PushMessageHandler extends UmengMessageHandler{
	final MyApplication app;
	PushMessageHandler(MyApplication app){
		this.app = app;
	}
	
	@Override
	public void dealWithCustomMessage(Context context, UMessage msg) {
		super.dealWithCustomMessage(context, msg);
		LogUtil.debug(getClass(), msg.custom+":"+msg.text+":"+msg.title);
		// A malformed payload is only printed, so the message is dropped and no row is stored.
		try {
			app.handlePushMessage(msg.custom);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dealWithNotificationMessage(Context context, UMessage msg) {
		super.dealWithNotificationMessage(context, msg);
	}

	@Override
	public Notification getNotification(Context context, UMessage msg) {
		return super.getNotification(context, msg);
	}
	
	
}
