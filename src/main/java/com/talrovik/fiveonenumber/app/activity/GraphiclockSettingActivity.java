/*
 * Turns the graphic lock on or off and reflects its state, kept in the "graphic_lock" shared
 * preference and mirrored in mLocked. Turning it on goes through CreateGesturePasswordActivity and
 * only takes effect when that returns RESULT_OK. Turning it off writes false at once. A broadcast
 * receiver for the "finish_this" action is registered in onCreate and unregistered in onDestroy.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.R;

public class GraphiclockSettingActivity extends BaseActivity {
	@ViewInject(id = R.id.personal_setting_btn_graphic_lock, click = "onClick")
	private Button mbtnLock;
	@ViewInject(id = R.id.personal_graphic_lock_setting_back, click = "onClick")
	private Button mbtnBack;
	@ViewInject(id = R.id.personal_setting_rl_graphic_lock, click = "onClick")
	private RelativeLayout mrlLock;
	@ViewInject(id = R.id.personal_setting_tv_graphic_lock)
	private TextView mtvLock;
	private boolean mLocked = false;
	BroadcastReceiver graphicReceiver = new GraphicReceiver(this);

	private void closeGraphicLock() {
		mSharePref.put("graphic_lock", false);
		mLocked = false;
		updateView();
	}

	private void init() {
		// Reads the stored flag once; afterwards mLocked and the preference are updated together.
		mLocked = mSharePref.get("graphic_lock", boolean.class);
		updateView();
	}

	/**
	 * Request code 1 is not checked in onActivityResult; any RESULT_OK turns the lock on.
	 */
	private void openGraphicLock() {
		startActivityForResult(new Intent().setClass(this,
				CreateGesturePasswordActivity.class), 1);
	}

	private void setLockedStatus() {
		if (mLocked) {
			closeGraphicLock();
		} else {
			openGraphicLock();
		}
	}

	/**
	 * Opens the unlock screen with the "update_lock" extra for changing an existing pattern, not
	 * for toggling.
	 */
	private void updateGraphicLock() {
		startActivity(new Intent()
				.setClass(this, UnlockGesturePasswordActivity.class)
				.putExtra("update_lock", "UPDATE_LOCK"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed setup leaves both the flag and the preference unchanged.
		if (resultCode == RESULT_OK) {
			mLocked = true;
			mSharePref.put("graphic_lock", true);
			updateView();
		}
	}

	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.personal_setting_btn_graphic_lock:
			setLockedStatus();
			break;
		case R.id.personal_setting_rl_graphic_lock:
			updateGraphicLock();
			break;
		case R.id.personal_graphic_lock_setting_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_graphic_lock_setting);
		// Must stay paired with the unregisterReceiver call in onDestroy; Android throws if a
		// receiver that was never registered is unregistered.
		registerReceiver(graphicReceiver, new IntentFilter("finish_this"));
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(graphicReceiver);
	}

	/**
	 * The change-lock row is shown only while locked; its text is set only in that branch.
	 */
	void updateView() {
		if (mLocked) {
			mrlLock.setVisibility(View.VISIBLE);
			mtvLock.setText("修改图形锁");
			mbtnLock.setBackgroundResource(R.drawable.ic_graphic_lock_on);
		} else {
			mrlLock.setVisibility(View.GONE);
			mbtnLock.setBackgroundResource(R.drawable.ic_graphic_lock_off);
		}
	}
}
