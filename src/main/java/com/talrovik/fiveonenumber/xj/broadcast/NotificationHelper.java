/*
 * Builds and posts three kinds of notification through NotificationManager. The message
 * notification opens MainFramwork with action "enter_msg_view". The call-record notification uses
 * a custom RemoteViews layout and opens MainFramwork with "enter_call_records". The SP message
 * notification opens SPMessageActivity. Each method uses Notification.Builder on Jelly Bean and
 * later and sets the legacy fields directly on older versions. Callers get the one shared instance
 * through InstanceHolder.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.app.activity.MainFramwork;
import com.talrovik.fiveonenumber.app.activity.SPMessageActivity;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {
	
	/**
	 * Returns the instance held by InstanceHolder, which is created the first time this is called.
	 */
	public static NotificationHelper getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showMessageNotification(Context context,String title,String content){
		NotificationManager nm = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, MainFramwork.class);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("action", "enter_msg_view");
		// Request code 10 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
		// its extras, so a tap always carries the latest action extra.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification = null;
		
		// The runtime check picks the Builder API only on Jelly Bean or newer; @TargetApi only
		// silences lint and does not guard the call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Notification.Builder(context).setContentTitle(title)
					.setContentText(content)
					.setSmallIcon(R.drawable.ic_launcher)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent)
					.setDefaults(Notification.DEFAULT_SOUND).build();
		} else {
			notification = new Notification();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.ic_launcher;
			notification.defaults = Notification.DEFAULT_SOUND;
			// On older versions setLatestEventInfo fills the standard title and text layout and
			// attaches the tap intent.
			notification.setLatestEventInfo(context, title, content, pendingIntent);
		}
		// Uses fixed id 123, so a new message replaces the visible notification instead of
		// stacking; showSpMessageNotification posts under the same id.
		nm.notify(123, notification);
	}
	
	@SuppressLint("SimpleDateFormat")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showCallRecordNotification(Context context, String number, String name, long callTime){
		// Uses the default locale and time zone; @SuppressLint hides lint's warning about the
		// implicit locale. A new formatter is made on every call.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		NotificationManager nm = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, MainFramwork.class);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("action", "enter_call_records");
		// Request code 20 keeps this pending intent apart from the message ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 20, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		RemoteViews  remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_call_records);
		// With no number, only the name is shown on the phone line.
		if(StringUtils.isBlank(number)){
			remoteView.setTextViewText(R.id.notification_tv_phone, name);
		}else {
			remoteView.setTextViewText(R.id.notification_tv_phone, StringUtils.join(new String[]{"[" + number + "]" + name}));
		}
		// callTime is in milliseconds since the epoch and is shown as month-day hour:minute.
		remoteView.setTextViewText(R.id.notification_tv_date,sdf.format(new Date(callTime)));
		Notification notification = null;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// The custom view replaces the standard title and text. Unlike the other two methods,
			// no default sound is set here.
			notification = new Notification.Builder(context).setContent(remoteView)
					.setSmallIcon(R.drawable.ic_launcher)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent).build();
		} else {
			notification = new Notification();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.ic_launcher;
			notification.contentIntent = pendingIntent;
			notification.contentView =  remoteView;
		}
		// Id 124 means each new call record replaces the previous call-record notification.
		nm.notify(124, notification);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showSpMessageNotification(Context context,String title,String content){
		NotificationManager nm = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, SPMessageActivity.class);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("action", "enter_msg_view");
		// Request code 10 matches showMessageNotification, but the target component differs, so
		// Android keeps the two pending intents separate.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification = null;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Notification.Builder(context).setContentTitle(title)
					.setContentText(content)
					.setSmallIcon(R.drawable.ic_launcher)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent)
					.setDefaults(Notification.DEFAULT_SOUND).build();
		} else {
			notification = new Notification();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.ic_launcher;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.setLatestEventInfo(context, title, content, pendingIntent);
		}
		// Shares id 123 with showMessageNotification, so whichever is posted last replaces the
		// other.
		nm.notify(123, notification);
	}
	
}
