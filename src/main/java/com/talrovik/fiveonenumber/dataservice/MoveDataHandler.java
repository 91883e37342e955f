/*
 * Applies progress messages from the move thread to MoveDataActivity on the main thread. what 2
 * sets the bar to done and shows the percent text. what 1 fills the bar, sets moved_data to 1 and
 * finishes with RESULT_OK.
 */
package com.talrovik.fiveonenumber.dataservice;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.talrovik.prefs.PreferencesHelper;

class MoveDataHandler extends Handler {
		final MoveDataActivity act;

		MoveDataHandler(MoveDataActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
 			switch (msg.what) {
				case 2:
					act.progressBar.setProgress(msg.arg2);
					act.percentText.setText( (CharSequence)msg.obj);
					break;
				case 1:
  					act.progressBar.setProgress((int) act. total);
					act.percentText.setText( "已完成:100%");
					new PreferencesHelper(act ).put("moved_data" , 1);
					act.setResult(Activity.RESULT_OK);
					act.finish();
					break;
			}
		}
	}
