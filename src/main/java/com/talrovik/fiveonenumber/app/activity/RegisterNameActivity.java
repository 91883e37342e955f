/*
 * Tells the user to register their virtual number under their real name before a deadline.
 * initData() builds an HTML notice from a deadline stored in preferences and the area name of the
 * session's virtual phone, then makes that area name clickable. The confirm button and the back
 * key both go through goMain(). When the screen was opened from login, goMain() clears the
 * activity stack and opens MainFramwork; otherwise it only finishes. The underlined map link opens
 * PoiSearchActivity, the nearby-place search.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.prefs.PreferencesHelper;
import com.talrovik.view.inject.ViewInject;

public class RegisterNameActivity extends BaseActivity{

	@ViewInject(id=R.id.login_register_tv_intro)
	private TextView mtvIntro;
	
	@ViewInject(id=R.id.login_btn_register_51number_effect,click="onClick")
	private Button mbtn51NumberEffect;
	
    @ViewInject(id=R.id.login_register_tv_map, click="onClick")
	private TextView tvMap;
    
    /**
     * Set in initData from the login_to_valid extra; it decides what goMain does.
     */
    private boolean mIsFromLogin = false;
	
	public void onClick(View v){
		switch(v.getId()){
			case R.id.login_btn_register_51number_effect:
				goMain();
				break;
			case R.id.login_register_tv_map:
				// Opens the map straight away, unlike goPoiSearch, which first checks the network.
				startActivity( new Intent().setClass(this, PoiSearchActivity.class));
				break;
		}
	}
	
	private void goMain() {
		if(mIsFromLogin) {
			// Every activity on the stack is finished first, so MainFramwork, started with action
			// enter_personal, is left as the only screen.
			ActivityStack.getInstance().finishAll();
			Intent intent = new Intent(RegisterNameActivity.this, MainFramwork.class);
			intent.putExtra("action", "enter_personal");
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Back is consumed and sent to goMain, so it follows the same login-aware exit as the button;
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goMain();
            result = true;
        }else{
        	result = super.onKeyDown(keyCode,event);
        }
        return result;
	}
	
	/**
	 * Without a network it only shows a toast. Otherwise it finishes any open
	 * ChooseAttributionsActivity and then opens the map.
	 */
	final void goPoiSearch(){
		if (!NetworkUtils.isNetworkAvailable(RegisterNameActivity.this)) {
			Toaster.show(RegisterNameActivity.this,
					"没有网络,无法查看附近营业厅", Toast.LENGTH_LONG);
		} else {
			ActivityStack.getInstance();
			ActivityStack.finishActivitiesOf(
					ChooseAttributionsActivity.class);
			startActivity(new Intent().setClass(this, PoiSearchActivity.class));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_register_name);
		tvMap.setText(Html.fromHtml("<u>附近电信营业厅</u>"));
		initData();
	}
	
	/**
	 * A missing login_to_valid extra defaults to false, leaving mIsFromLogin false.
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent.getBooleanExtra("login_to_valid", false)) {
			mIsFromLogin = true;
		}
		String objectholder = SessionManager.getVirtualPhone(this).getAreaName();
		
		PreferencesHelper preference = new PreferencesHelper(this);
		// The deadline is stored as a String preference and inserted into the HTML as it is.
		String deadline = (String)preference.get("deadline", String.class);
		
		String text = "<p>根据国家通信法律法规，使用手机号码需要实名登记。</p><br/>" +
				      "<p>请您在<font color='#ff683c'><b>"+deadline+"</b></font>" +
				      "之前，凭小号实名登记短信和有效证件前往" +
				      "<font color='#ff683c'><b>"+objectholder+"</b></font>电信任意营业厅对小号进行实名登记并" +
				      "<font color='red'>充值使用。</font></p>";
		mtvIntro.setText(Html.fromHtml(text));
		// The Spanned output of fromHtml is copied into a SpannableString so a clickable span can
		// be added over the rendered text.
		SpannableString spDesc = new SpannableString(mtvIntro.getText());
		// The search uses the rendered text, so offsets ignore the HTML tags. For example, an area
		// name of length 3 found at index 40 gets a span covering 40 to 43, and only its first
		// occurrence is linked.
		int start = spDesc.toString().indexOf(objectholder);
		spDesc.setSpan(new RegisterNameClickableSpan(this), start, start + objectholder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtvIntro.setText(spDesc);
		// LinkMovementMethod is what passes taps on the span to RegisterNameClickableSpan.
		mtvIntro.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
