/*
 * Checks a mobile number with a text code and binds it to the logged-in account. The user types a
 * number and asks for a code through CheckCodeTask. successGetVirficationCode starts a 90-second
 * countdown and locks the request button, while failureGetVirficationCode reacts to the server's
 * error code and unlocks it. VerifyNumber and bindNumber post further requests, each with a
 * callback given this activity. A connectivity receiver, registered in onCreate and removed in
 * onDestroy, shows or hides a banner that links to system settings.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.async.http.BindPhoneTask;
import com.talrovik.fiveonenumber.xj.async.http.CheckCodeTask;
import com.talrovik.fiveonenumber.xj.async.http.VerifyPhoneTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 *电话号码验证界面
 */
public class BindPhoneNumberActivity extends BaseActivity implements TextView.OnEditorActionListener{
	
	@ViewInject(id = R.id.login_bind_act_user)
    AutoCompleteTextView mActvUser;//手机号码输入
	@ViewInject(id = R.id.login_bind_et_verification)
	EditText metVerification;//验证码输入
	@ViewInject(id = R.id.login_bind_btn_back,click="onClick")
	private Button mbtnBack;//返回键
	@ViewInject(id = R.id.login_bind_btn_confirm,click="onClick")
	Button mbtnConfirm;//是否绑定
	@ViewInject(id = R.id.login_bind_btn_verification,click="onClick")
	Button mbtnGetVerification;//获取验证码
	@ViewInject(id = R.id.login_bind_tv_check)
	private TextView mtvCheck;//验证码说明
	@ViewInject(id = R.id.login_bind_rl_guide_network,click="onClick")
	private RelativeLayout mrlGuideNetwork;
	
	/**
	 * One watcher instance is shared by the number field and the code field.
	 */
	private TextWatcher textWatcher;//验证码TextWatcher

	/**
	 * Set to true once a code request succeeds; successGetVirficationCode only ever sets it to
	 * true.
	 */
	boolean mIsGetCheckCode;
	/**
	 * Started on a successful code request and cancelled in onDestroy.
	 */
	private CountDownTimer mcdtVerificationTimer;//验证码过期时间timer
	
    /**
     * 获取实体卡信息
     */
    final void VerifyNumber(){
    	// Non-digits such as spaces or dashes are stripped first, and the number must then be
    	// exactly 11 digits starting with 1; the code text is sent as typed, with no blank check.
    	String strPhoneNumber = mActvUser.getText().toString().replaceAll("[\\D]", "");
		String strCheckCode = metVerification.getText().toString();
		if(StringUtils.isBlank(strPhoneNumber)||(strPhoneNumber.length()!=11)||!strPhoneNumber.startsWith("1")){
			Toaster.show(this, "手机号码有误，请重新输入!", Toast.LENGTH_LONG);
			return;
		}
		Map<String,Object> servParams = new HashMap<String,Object>();
		servParams.put("userNo", strPhoneNumber);
		servParams.put("checkCode", strCheckCode);		
		new VerifyPhoneTask(new VerifyPhoneCallback(this),BindPhoneNumberActivity.this).setNeedDialog(false, null).postExecute(servParams,"YOUR_APP_KEY");
    }
	
	/**
	 * 绑定实体号码
	 */
	final void bindNumber(){
		// userNo is the logged-in user's number from the session, while the typed number, stripped
		// to digits, goes as virtualPhone; the session user key goes with the post.
		String userKey = SessionManager.getUserKey();
		String strVirtualNumber=mActvUser.getText().toString().replaceAll("[\\D]", "");
		String strUserNumber=SessionManager.getUserNumber();
		Map<String,Object> servParams = new HashMap<String,Object>();
		servParams.put("userNo", strUserNumber);
		servParams.put("virtualPhone", strVirtualNumber);			
		new BindPhoneTask(new BindPhoneCallback(this),BindPhoneNumberActivity.this).setNeedDialog(false, null).postExecute(servParams,userKey);
	}
	
	/**
	 * 检查网络状态
	 */
	final void checkNetworkState(){
		// Does nothing if the banner view is null; otherwise the banner is shown only while no
		// network is available.
		if(mrlGuideNetwork!=null){
			if(NetworkUtils.isNetworkAvailable(this)){
				mrlGuideNetwork.setVisibility(View.GONE);
			}else{
				mrlGuideNetwork.setVisibility(View.VISIBLE);
			}
		}
	}
   /**
    * 网络请求监听器
    */
	BroadcastReceiver mNetworkReceiver = new NetworkChangeReceiver(this);
	 
	 private void goToSetNetwork(){
		 startActivity(new Intent(Settings.ACTION_SETTINGS));
	 }

	 /**
	  * Clears the activity stack before opening ActivePhoneNumber, then finishes this activity as
	  * well.
	  */
	 final void gotoActive() {	
			ActivityStack.getInstance().finishAll();
			startActivity(new Intent().setClass(this, ActivePhoneNumber.class));
			finish();
		}
	 /**
	  * Only server codes 1049 and 1050 show a dialog: the first offers to apply for a new number
	  * and the second shows strMessage. Any other code shows nothing, but the request button is
	  * re-enabled in every case.
	  */
	 void failureGetVirficationCode(State mState,String strMessage){
			switch(mState.getCode()){
			case 1049:
				new ConfirmDialog(this).setContent(false, "对不起，绑定实卡暂支持四川电信用户，您可以申请小号", new ApplyNumberClickListener(this)).show();
				break;
			case 1050:
				NetworkUtils.showErrorDialog(BindPhoneNumberActivity.this, strMessage);
				break;
			}
			mbtnGetVerification.setEnabled(true);
		}
	 final void showErrorBindDialog(){
		new ConfirmDialog(this).setContent(false, "绑定失败，重新绑定", new RetryBindClickListener(this)).show();
	 }
   private void initView(){
		checkNetworkState();	
		textWatcher=new PhoneTextWatcher(this);
		mActvUser.addTextChangedListener(textWatcher);
		metVerification.addTextChangedListener(textWatcher);
		metVerification.setOnEditorActionListener(this); 	
		// 90000 ms with 1000 ms ticks gives a 90-second countdown that ticks once a second; it is
		// created here but started only after a successful code request.
		mcdtVerificationTimer=new VerificationCountDownTimer2(this, 90000L, 1000);
	}
	 
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_bind_phonenumber);
		initView();
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired; initView has already set the banner once before any broadcast arrives.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetworkReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkReceiver);
		// mcdtVerificationTimer is built in initView during onCreate, so it is not null here.
		mcdtVerificationTimer.cancel();
	}
	/**
	 * 获取验证码，并倒计时
	 */
	void successGetVirficationCode(){
		// Starts the countdown, disables the request button so no further code can be requested
		// from it, and moves focus to the code field.
		mcdtVerificationTimer.start();		
		mIsGetCheckCode=true;
		mbtnGetVerification.setEnabled(false);
		metVerification.requestFocus();
		mtvCheck.setVisibility(View.VISIBLE);
		mtvCheck.setText("验证码已发至手机:"+mActvUser.getText().toString());
	}
	private void getVerification(){	
		// The old code is cleared even when the number then fails the check; optrType 1 is sent
		// with the number as the request type.
		metVerification.setText("");
		String strPhoneNumber = mActvUser.getText().toString().replaceAll("[\\D]", "");
		if(StringUtils.isBlank(strPhoneNumber)||(strPhoneNumber.length()!=11)||!strPhoneNumber.startsWith("1")){
			Toaster.show(BindPhoneNumberActivity.this, "手机号码有误，请重新输入!", Toast.LENGTH_LONG);
			return;
		}
		Map<String,Object> servParams = new HashMap<String,Object>();
		servParams.put("userNo", strPhoneNumber);
		servParams.put("optrType", 1);			
		new CheckCodeTask(new CheckCodeCallback(BindPhoneNumberActivity.this),BindPhoneNumberActivity.this).setNeedDialog(false, null).postExecute(servParams,"YOUR_APP_KEY");
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action is handled, by hiding the keyboard; returning false for any other
		// action leaves it to the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(metVerification.getWindowToken(), 0);
			return true;
		}
		return false;
	}
	public void onClick(View v){
		switch(v.getId()){		
		case R.id.login_bind_btn_back:
			finish();
			break;
		case R.id.login_bind_btn_verification:
			getVerification();
			break;
		case R.id.login_bind_btn_confirm://验证电话号码
			// The dialog shows the number exactly as typed, spaces included, while bindNumber
			// later sends it stripped to digits.
			String strDialogContent="你绑定的号码为："+mActvUser.getText().toString();
			new ConfirmDialog(this).setContent(false, strDialogContent,new ConfirmBindClickListener(this)).show();
			break;
		case R.id.login_bind_rl_guide_network:
			goToSetNetwork();
			break;
		}
	}
}
