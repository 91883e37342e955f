/*
 * Shows an about screen whose text view is filled with the app's version name from AppMetaData in
 * onCreate, and closes itself when the injected back button is clicked.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.util.AppMetaData;
import com.talrovik.view.inject.ViewInject;

public class AboutActivity extends BaseActivity {

	@ViewInject(id = R.id.about_tv_versionName)
	TextView about_tv_versionName;
	
	/**
	 * The click value names the public onClick method below, so the two names must stay in step
	 * for the back button to work.
	 */
	@ViewInject(id = R.id.personal_setting_about_btn_back, click = "onClick")
	private Button mbtBack;
	
	private final String phoneNumber = "4000000000";
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_setting_about_btn_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_about);
		
		about_tv_versionName.setText(AppMetaData.getInstance().getVersionName());
	
	}
	
}
