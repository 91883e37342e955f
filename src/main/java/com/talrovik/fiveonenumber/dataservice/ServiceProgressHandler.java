package com.talrovik.fiveonenumber.dataservice;

import android.os.Handler;
import android.os.Message;

import com.talrovik.prefs.PreferencesHelper;

/**
 * Shows HandleService's copy progress in its dialog; on completion sets the "moved_data" flag and
 * stops the service.
 */
class ServiceProgressHandler extends Handler {
		final HandleService service;

		ServiceProgressHandler(HandleService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					service.progressDialog.init(true, (String) msg.obj);
					break;
				case 1:
					service.progressDialog.dismiss();
					new PreferencesHelper(service).put("moved_data", 1);
					service.stopSelf();
					break;
			}
		}
	}
