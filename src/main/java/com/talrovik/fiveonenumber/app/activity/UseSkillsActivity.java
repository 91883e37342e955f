/*
 * A tips screen with four injected buttons whose clicks reach onClick. Back finishes the screen.
 * The other buttons open PermissionSettingGuide, the system settings, or a web page in
 * WebActivity.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.view.WebActivity;
import com.talrovik.view.inject.ViewInject;

/**
 * @Description:使用技巧
 */
public class UseSkillsActivity extends BaseActivity {

	@ViewInject(id = R.id.setting_skills_btn_back, click = "onClick")
	private Button mbtnBack;
	
	@ViewInject(id = R.id.setting_skills_btn_netmonitor, click = "onClick")
	private Button mbtnNetmonitor;
	
	@ViewInject(id = R.id.setting_skills_btn_network, click = "onClick")
	private Button mbtnNetworkPower;
	
	@ViewInject(id = R.id.setting_skills_btn_shortcut, click = "onClick")
	private Button mbtnShortcut;
	
	public void onClick(View view){
		// One variable is shared across the cases. It stays null for back and for the web page,
		// which need no intent here.
		Intent mIntent=null;
		switch(view.getId()){
		case R.id.setting_skills_btn_back:
			finish();
			break;
		case R.id.setting_skills_btn_netmonitor:
			mIntent = new Intent(UseSkillsActivity.this, PermissionSettingGuide.class);
			startActivity(mIntent);
			break;
		case R.id.setting_skills_btn_network:
			// ACTION_SETTINGS opens the top level of the system settings, not one specific page.
			mIntent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(mIntent);
			break;
		case R.id.setting_skills_btn_shortcut:
			
			// Opens a fixed web address in WebActivity with the given title.
			WebActivity.showWeb(this, "http://www.app.example:8080/vpn/replaceIcon/index.html", "系统图标设置");
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_use_skill);
	}
}
