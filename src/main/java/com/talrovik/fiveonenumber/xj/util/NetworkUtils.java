/*
 * Static helpers: whether the active network is connected, and a modal alert showing a message
 * with a button that only dismisses it.
 */
package com.talrovik.fiveonenumber.xj.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check and the dialog that shows a server's message.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which reads as unavailable.
		return info != null && info.isConnected();
	}

	public static void showErrorDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
