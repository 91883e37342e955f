/*
 * Shows the number chosen on the previous screen and, on request, registers it for the current
 * session user via RegisterByVirtualPhoneTask. The number arrives as the "selected_number" intent
 * extra and is stored in m51Number for the request. enterValid clears the activity stack and moves
 * on to RegisterNameActivity.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.http.RegisterByVirtualPhoneTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Get51NumberActivity extends BaseActivity {
	private String m51Number;
	@ViewInject(id = R.id.get_51number_iv_back, click = "onClick")
	private ImageView mivBack;
	@ViewInject(id = R.id.login_tv_51number_show)
	private TextView mtvShow51Number;
	@ViewInject(id = R.id.login_btn_get_number_immediately, click = "onClick")
	private Button mbtnGet51Number;
	@ViewInject(id = R.id.choosenumber2_tv_step_first)
	private TextView mtvstep1;
	@ViewInject(id = R.id.choosenumber2_tv_step_third)
	private TextView mtvstep3;

	/**
	 * Sends the user number and the selected number as parameters, with the session user key
	 * passed separately to postExecute.
	 */
	private void Receive51Number() {
		String userNumber = SessionManager.getUserNumber();
		String userkey = SessionManager.getUserKey();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", userNumber);
		params.put("virtualPhone", m51Number);
		RegisterByVirtualPhoneTask task = new RegisterByVirtualPhoneTask(
				new RegisterCallback(this), this);
		task.setNeedDialog(false, null).postExecute(params, userkey);
	}

	private void initData() {
		m51Number = getIntent().getStringExtra("selected_number");
		// A blank or missing extra leaves the TextView's layout text in place.
		if (!StringUtils.isBlank(m51Number)) {
			mtvShow51Number.setText(m51Number);
		}
		// Alpha 80 of 255 on white dims steps one and three, leaving the step shown in the layout
		// at full strength.
		mtvstep1.setTextColor(Color.argb(80, 255, 255, 255));
		mtvstep3.setTextColor(Color.argb(80, 255, 255, 255));
	}

	/**
	 * Package-private and not called within this class; all stacked activities are finished before
	 * the next screen starts.
	 */
	void enterValid() {
		ActivityStack.getInstance().finishAll();
		startActivity(new Intent().setClass(this, RegisterNameActivity.class));
	}

	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.get_51number_iv_back:
			finish();
			break;
		case R.id.login_btn_get_number_immediately:
			Receive51Number();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_get_51number);
		initData();
	}

}
