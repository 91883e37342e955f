/*
 * The app's main screen: a pager of four pages (call records, messages, contacts, personal) driven
 * by a bottom menu, plus a dial pad that slides in and out. The pad's buttons edit a formatted
 * number in an EditText. onCreate registers two broadcast receivers, loads the keypad sounds,
 * wires the pager and starts auto-login; onDestroy unregisters both receivers and releases the
 * sounds, so those steps stay paired. onResume uses a one-time dial intent, clears the session
 * when the SIM identity changes, and otherwise routes to a page named by an "action" extra.
 * addNumber and deleteNumber reformat the text and put the caret back through digitPosition.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovik.net.UpdateChecker;
import com.talrovik.prefs.PreferencesHelper;
import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.http.GetUserFeeTask;
import com.talrovik.fiveonenumber.xj.async.http.LoginTask;
import com.talrovik.fiveonenumber.xj.async.http.ReceiveGeTuiTask;
import com.talrovik.fiveonenumber.xj.async.http.VirtualPhoneStatusTask;
import com.talrovik.fiveonenumber.xj.broadcast.CallerReceiver;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.service.MessageLoader;
import com.talrovik.fiveonenumber.xj.service.PhoneCaller;
import com.talrovik.fiveonenumber.xj.service.PushMessageService;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.AppMetaData;
import com.talrovik.fiveonenumber.xj.util.BadgeUpdater;
import com.talrovik.fiveonenumber.xj.util.LoginGate;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.fiveonenumber.xj.view.MainViewPager;
import com.umeng.message.UmengRegistrar;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主Activity，界面主入口。
 * 
 */
public class MainFramwork extends BaseFragmentActivity {
	/** 拨号呼叫布局 */
	@ViewInject(id= R.id.main_dial_ll_call)
	LinearLayout llCallLayout;
	/** 拨号采用的EditText */
	@ViewInject(id = R.id.main_et_dialog_input_number)
	EditText etInputNumber;
	/** 主窗口通话、消息、通讯录和个人页面的切换容器 */
	@ViewInject(id= R.id.main_vp_viewpager)
	MainViewPager mViewPager;
	
	/** 通话、消息、通讯录和个人 四个界面的切换容器 */
	private FragmentTabHost mTabHost;
	/**
	 * 输入号码框键盘显示和隐藏动画切换布局
	 */
	@ViewInject(id= R.id.main_ll_dial_input)
	LinearLayout llDialLayout;
	/**
	 * 菜单-通话图片
	 */
	@ViewInject(id= R.id.main_iv_call)
	private ImageView ivMenuCall;
	/**
	 * 菜单-消息图片
	 */
	@ViewInject(id= R.id.main_iv_msg)
	private ImageView ivMenuMsg;
	/**
	 * 菜单-通讯录图片
	 */
	@ViewInject(id= R.id.main_iv_contact)
	private ImageView ivMenuContact;
	/**
	 * 菜单-个人图片
	 */
	@ViewInject(id= R.id.main_iv_personal)
	private ImageView ivMenuPersonal;
	
	/**
	 * Unread-conversation label, filled and shown or hidden by updateUnReadMsg.
	 */
	@ViewInject(id= R.id.main_tv_msg_count)
	TextView unReadCount;
	
	/**
	 * 退格按钮
	 */
	@ViewInject(id= R.id.main_btn_dial_number_delete, click="deleteNumber", longClick="continueDeleteNumber")
	Button btnDeleteNumber;
	
	/** 数字键0-9 */
	@ViewInject(id=R.id.dial_btn_number0, click="numberClick")
	Button btnNumber0;
	/**
	 * numberClick trims and parses each digit button's label as an integer, both as the sound key
	 * and as the digit inserted, so every label must be a single digit 0–9.
	 */
	@ViewInject(id=R.id.dial_btn_number1, click="numberClick")
	Button btnNumber1;
	@ViewInject(id=R.id.dial_btn_number2, click="numberClick")
	Button btnNumber2;
	@ViewInject(id=R.id.dial_btn_number3, click="numberClick")
	Button btnNumber3;
	@ViewInject(id=R.id.dial_btn_number4, click="numberClick")
	Button btnNumber4;
	@ViewInject(id=R.id.dial_btn_number5, click="numberClick")
	Button btnNumber5;
	@ViewInject(id=R.id.dial_btn_number6, click="numberClick")
	Button btnNumber6;
	@ViewInject(id=R.id.dial_btn_number7, click="numberClick")
	Button btnNumber7;
	@ViewInject(id=R.id.dial_btn_number8, click="numberClick")
	Button btnNumber8;
	@ViewInject(id=R.id.dial_btn_number9, click="numberClick")
	Button btnNumber9;
	/** 隐藏输键按钮 */
	@ViewInject(id=R.id.main_btn_dial_shrink, click="hideKeyboard")
	@SuppressWarnings("unused")
	Button btnSharink;
	/** 通话按钮 */
	@ViewInject(id=R.id.main_btn_dial_call, click="startCall")
	Button btnCall;
	/** 添加联系人按钮 */
	@ViewInject(id=R.id.main_btn_dial_add_contact, click="addContact")
	Button btnAddContact;
	/** 发短信按钮 */
	@ViewInject(id=R.id.main_btn_dial_add_message, click="addMessage")
	Button btnAddMessage;
	
	/**
	 * All four menu buttons share menuItemClick, which maps each id to a page index from 0 to 3.
	 */
	@ViewInject(id=R.id.main_btn_call, click="menuItemClick")
	Button btnMenuCall;
	@ViewInject(id=R.id.main_btn_msg, click="menuItemClick")
	Button btnMsg;
	@ViewInject(id=R.id.main_btn_contact, click="menuItemClick")
	Button btnContact;

	@ViewInject(id=R.id.main_btn_personal, click="menuItemClick")
	Button btnPersonal;
	
	
	/**
	 * mIntent and mBundle hold the latest intent and its extras; initIntent refreshes them from
	 * onCreate and onNewIntent, and onResume reads mBundle and then clears it.
	 */
	Intent mIntent;
	Bundle mBundle;
	
	FragmentTransaction transaction;
	FragmentManager fm;	
	
	private SoundPool mSoundPool;
	private AudioManager mAudioManager;
	/**
	 * Maps a keypad key to the sample id SoundPool returned: keys 0–9 for the digits, 11 and 12
	 * for two further sounds; play must only be given a key stored here.
	 */
	private Map<Integer, Integer> mSounds = new HashMap<Integer, Integer>();
	/**
	 * Filled by initComponents in page order: call records, messages, contacts, personal.
	 */
	List<Fragment> mFragmentBases = new ArrayList<Fragment>();
	
	/**
	 * Receives outgoing-call and phone-state broadcasts; registered in onCreate and unregistered
	 * in onDestroy.
	 */
	CallerReceiver receiver;
	String force;
	
	/**
	 * Handles the three custom actions registered in onCreate; it must be unregistered in
	 * onDestroy as well.
	 */
	BroadcastReceiver mainReceiver = new MainMessageReceiver(this);
	
	/**
	 * One dialog instance is reused, so configDialog can check isShowing and avoid opening a
	 * second copy.
	 */
	ConfirmDialog dialDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The channel meta-data must be a present string; a missing value would make toUpperCase
		// throw here.
		String channel = ((String) AppMetaData.getInstance().getMetaData("UMENG_CHANNEL")).toUpperCase();
        new UpdateChecker(MainFramwork.this).checkUpdate("xjxh", channel); 
        
        dialDialog = new ConfirmDialog(MainFramwork.this);
        
        receiver = new CallerReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// The highest priority places this receiver first among ordered receivers of the
		// outgoing-call broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(receiver, intentFilter);
		
		// Must run before onResume, which reads mBundle to pick the starting page.
		initIntent();
		
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("finish_this");
		intentFilter1.addAction("upate_msg_data");
		intentFilter1.addAction("com.talrovik.fiveonenumber.sc.update_sp_message");
		registerReceiver(mainReceiver, intentFilter1);
		
		initUmeng();
		// The PhoneCaller singleton keeps a listener that refers back to this activity.
		PhoneCaller.getInstance().setCaller(new NumberSelectListener(this));
		
		// 设置用户界面
		setContentView(R.layout.view_main_framwork);		
		fm = getSupportFragmentManager();
		initComponents();
		
		setNumberHintTextSize();
		initSound();
		
		etInputNumber.addTextChangedListener(new MainTextWatcher(this));
		// 主视图设置监听器
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		mViewPager.setAdapter(new MainPagerAdapter(this));
		// Page 0 toggles the pad: if the layout starts with it gone it slides in, otherwise it is
		// hidden.
		setCurrentItem(0);
		
		updateUnReadMsg();
		clearCallParam();	
		
		// Runs last, after the views and the sound pool are ready.
		checkAutoLogin();		
	}
	
	private void setNumberHintTextSize(){
		SpannableString  ss = new SpannableString("拨打固话前请加区号");
        // The hint is fixed at 20 dip (the second argument means dip). It is a span on the hint
        // only, so typed digits keep the view's own text size.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true); 
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etInputNumber.setHint(new SpannedString(ss));
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open pad first; only with the pad hidden does the activity handle it.
		if(isKeybroadShow()){
			this.hideKeyboard(null);
		}else{
			super.onBackPressed();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debug(getClass(), "============== mainframework ondestory ==============");
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// these calls rely on both registrations in onCreate.
		unregisterReceiver(mainReceiver);
		unregisterReceiver(receiver);
		mSoundPool.release();
	}
	
	/**
	 * 检查是否有默认短信应用程序
	 */
	@SuppressLint("NewApi")
	void setDefaultMessage(){
		// Default SMS apps exist only from API 19 (KitKat); on older systems nothing is checked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String myPackageName = this.getApplicationContext().getPackageName();
	        if (!myPackageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
	        	new ConfirmDialog(this)
				.build(false, null, "设置默认短信应用程序？", 
						new SetDefaultSmsAppListener(this), 
						new MainNoOpClickListener(this)).show();
	        }else{
	        	LogUtil.debug(getClass(), "Msg is default!");
	        }
		}
	}
	
	void clearCallParam(){
		// Resets the stored "call_pop_whown" flag to false at every start.
		new PreferencesHelper(this.getApplicationContext()).put("call_pop_whown", false);
	}
	
	/**
	 * 初始化按键音
	 */
	private void initSound(){
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// At most 11 streams play at once, all on the music stream, so the keypad follows the
		// media volume.
		mSoundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 5);
		
		mSounds.put(0, mSoundPool.load(this, R.raw.sound0, 0));
		mSounds.put(1, mSoundPool.load(this, R.raw.sound1, 0));
		mSounds.put(2, mSoundPool.load(this, R.raw.sound2, 0));
		mSounds.put(3, mSoundPool.load(this, R.raw.sound3, 0));
		mSounds.put(4, mSoundPool.load(this, R.raw.sound4, 0));
		mSounds.put(5, mSoundPool.load(this, R.raw.sound5, 0));
		mSounds.put(6, mSoundPool.load(this, R.raw.sound6, 0));
		mSounds.put(7, mSoundPool.load(this, R.raw.sound7, 0));
		mSounds.put(8, mSoundPool.load(this, R.raw.sound8, 0));
		mSounds.put(9, mSoundPool.load(this, R.raw.sound9, 0));
		mSounds.put(11, mSoundPool.load(this, R.raw.soundx, 0));
		mSounds.put(12, mSoundPool.load(this, R.raw.soundj, 0));
	}
	
	/**
	 * 播放音频
	 * @param sound
	 */
	private void play(int sound) {
		// Scales 0.7 by the current share of the music volume. For example, a maximum of 15 and a
		// current level of 10 give 0.7 / 15 * 10 ≈ 0.47. The arithmetic is in float, so the
		// division does not truncate.
		float volume = 0.7f / mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				* mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Priority 0, no loop, normal rate; the volume is then applied again to the returned
		// stream.
		int streamID = mSoundPool.play(mSounds.get(sound), volume, volume, 0, 0,1.0f);
		mSoundPool.setVolume(streamID, volume, volume);
	}
	
	void initUmeng(){
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		OnlineConfigAgent.getInstance().setDebugMode(true);
		force = OnlineConfigAgent.getInstance().getConfigParams(this, "update_force");
		LogUtil.debug(getClass(), "force="+force);
		// A non-blank value that is not numeric would throw NumberFormatException from
		// Integer.valueOf.
		if(!StringUtils.isBlank(force) && Integer.valueOf(force) == 1){
		}
	}
	
	/**
	 * Sets up a tab host whose tab strip is hidden, with one tab per page and call records
	 * selected.
	 */
	void initView(){
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(mTabHost.newTabSpec("callrecords").setIndicator("0"), CallRecords.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("message").setIndicator("1"), Message.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("contact").setIndicator("2"), Contacts.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("personal").setIndicator("3"), Personal.class, null);
		mTabHost.setCurrentTabByTag("callrecords");
	}
	
	@Deprecated
	void getVirtualState(){
		String userNo = SessionManager.getUserNumber();
		String virtualPhone = SessionManager.getVirtualPhoneNumber();
		String userKey = SessionManager.getUserKey();	
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", userNo);
		params.put("virtualPhone", virtualPhone);
		VirtualPhoneStatusTask task = new VirtualPhoneStatusTask(new VirtualPhoneCallback(this), this);
		task.postExecute(params, userKey);
	}

	public void menuItemClick(View view){
		resetBackground();
		switch(view.getId()){
		case R.id.main_btn_call:
			setCurrentItem(0);
			break;
		case R.id.main_btn_msg:
			setCurrentItem(1);
			break;
		case R.id.main_btn_contact:
			setCurrentItem(2);
			break;
		case R.id.main_btn_personal:
			setCurrentItem(3);
			break;
		
		}
	}
	/**
	 * 重置所有的背景
	 */
	private void resetBackground(){
		ivMenuCall.setBackgroundResource(R.drawable.ic_menu_call_normal);
		ivMenuMsg.setBackgroundResource(R.drawable.ic_menu_msg_normal);
		ivMenuContact.setBackgroundResource(R.drawable.ic_menu_contacts_normal);
		ivMenuPersonal.setBackgroundResource(R.drawable.ic_menu_person_normal);
	}
	/**
	 * 设置页面的显示
	 * @param item
	 */
	void setCurrentItem(int item){
		resetBackground();
		// The pager is switched first, so hideKeyboard sees the page being entered and leaves the
		// call icon unselected on the other pages.
		mViewPager.setCurrentItem(item);
		switch(item){
		case 0:
			// Tapping the call menu again while on page 0 toggles the pad instead of reselecting
			// the page.
			if(llDialLayout.getVisibility() == View.GONE){
				displayKeyboard();
			}else{
				hideKeyboard(null);
			}			
			break;
		case 1:
			ivMenuMsg.setBackgroundResource(R.drawable.ic_menu_msg_select);
			// hideKeyboard ignores its view argument, so passing llDialLayout or null acts the
			// same.
			hideKeyboard(llDialLayout);
			break;
		case 2:
			ivMenuContact.setBackgroundResource(R.drawable.ic_menu_contacts_select);
			hideKeyboard(llDialLayout);
			break;
		case 3:
			ivMenuPersonal.setBackgroundResource(R.drawable.ic_menu_person_select);
			hideKeyboard(llDialLayout);
			break;
		
		}
	}
	
	private void initComponents(){		
		mFragmentBases.add(new CallRecords());
		mFragmentBases.add(new Message());
		mFragmentBases.add(new Contacts());
		mFragmentBases.add(new Personal());
	}
	
	/**
	 * While true, displayKeyboard and hideKeyboard return without doing anything.
	 */
	boolean anim = false;
	void displayKeyboard(){
		if(!anim){
			// The call icon switches to its pad-open drawable even when the pad is already
			// visible.
			ivMenuCall.setBackgroundResource(R.drawable.ic_menu_call_records_down);
			if(!isKeybroadShow()){
				Animation slideinAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slidein_from_bottom);
				slideinAnim.setAnimationListener(new DialLayoutShowListener(this));
				// Shown at once, so a page chosen before the slide-in starts still hides the pad.
				llDialLayout.setVisibility(View.VISIBLE);
				llDialLayout.startAnimation(slideinAnim);
				// Each time the pad opens, it starts with an empty number.
				etInputNumber.setText("");
			}
		}
	}
	
	public void hideKeyboard(View view){
		//隐藏键盘
		if(!anim){
			// The icon is updated before the visibility check, so it follows the page even when
			// the pad is already hidden.
			if(mViewPager.getCurrentItem() == 0){
				ivMenuCall.setBackgroundResource(R.drawable.ic_menu_call_records);
			}else{
				ivMenuCall.setBackgroundResource(R.drawable.ic_menu_call_normal);
			}
			if(isKeybroadShow()){
				Animation slideoutAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slideout_to_bottom);
				slideoutAnim.setAnimationListener(new DialLayoutHideListener(this));
				llDialLayout.startAnimation(slideoutAnim);
				// The call bar disappears at once instead of waiting for the slide-out to end.
				llCallLayout.setVisibility(View.INVISIBLE);
			}
		}		
	}
	
	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
	 */
	boolean isKeybroadShow(){
		if(llDialLayout.getVisibility() == View.VISIBLE){
			return true;
		}else{
			return false;
		}
	}
	
	
	public void numberClick(View view){
		// Reads the label of the tapped button; for example, "7" plays sound key 7 and inserts
		// "7".
		String number = ((Button)this.findViewById(view.getId())).getText().toString().trim();
		play(Integer.valueOf(number));
		addNumber(number);
	}
	
	boolean numberOnTouchClick(View view, MotionEvent event){
		// Always returns true, so every touch passed to it is consumed.
		return true;
	}
	
	/**
	 * Long press clears the whole number; returning true consumes the long click.
	 */
	boolean continueDeleteNumber(View view){
		etInputNumber.setText("");
		return true;
	}
	
	void deleteNumber(View view){
		deleteNumber();
	}
	
	void initIntent(){
		mIntent = this.getIntent();
		if(mIntent != null){
			mBundle = mIntent.getExtras();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent in the following onResume sees this one.
		setIntent(intent);
		
		LogUtil.debug(getClass(), " onNewIntent()");
		initIntent();
	}	
	
	void updateUnReadMsg(){
		int count = new MessageLoader(getApplicationContext()).getConversationCount();
		int count1 = new PushMessageService(getApplicationContext()).getUnreadSpCount();
		// The launcher badge counts conversations plus unread push messages, but the in-app label
		// below counts conversations only.
		new BadgeUpdater(this.getApplicationContext()).setBadgeCount(count+count1);
		if(count>0){
			// Counts above 99 show as "99+"; for example, 120 gives "99+" and 42 gives "42".
			if(count>99){
				unReadCount.setText("99+");
			}else{
				unReadCount.setText(count+"");
			}
			unReadCount.setVisibility(View.VISIBLE);
		}else{
			unReadCount.setVisibility(View.GONE);
		}
	}
	
	void enterLogin(){
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
	}
	
	void enterValidatePage(){
		Intent intent = new Intent(this,RegisterNameActivity.class);
		startActivity(intent);
	}
	
	/**
	 * With a stored user key it posts a login request and checks the balance; with none it clears
	 * any leftover session data.
	 */
	private void checkAutoLogin(){
		String userKey = SessionManager.getUserKey();
		if (!StringUtils.isBlank(userKey)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userNo", SessionManager.getUserNumber());
			new LoginTask(new MainUserCallback(this), this).postExecute(
					params, userKey);
			this.CheckBalance();
		} else {
			SessionManager.clearUserData();
		}
	}	
	
	void updatePushId(){
		//设置参数之前，先检查参数是否存在
		SessionManager.savePushClientId(this, UmengRegistrar.getRegistrationId(this));
		if(!StringUtils.isBlank(SessionManager.getPushClientId()) && !StringUtils.isBlank(SessionManager.getUserNumber())){
			Map<String,Object> params = new HashMap<String, Object>();
			params.put("clientId", SessionManager.getPushClientId());
			params.put("userNo", SessionManager.getUserNumber());	
			
			ReceiveGeTuiTask clientIdTask = new ReceiveGeTuiTask(new ClientIdCallback(this), this);
			clientIdTask.postExecute(params, SessionManager.getUserKey());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = this.getIntent();
		if(intent.getAction() != null && intent.getAction().equals(Intent.ACTION_DIAL) && intent.getDataString() != null){
			// Drops the first four characters (the "tel:" scheme) and all hyphens before
			// reformatting; for example, "tel:123-4567" becomes "1234567".
			String number = intent.getDataString().substring(4).replaceAll("-", "");
			etInputNumber.setText(StringUtils.formatPhoneNumber(number));
			// The dial request is used once, so a later resume keeps what the user typed.
			intent.setAction(null);
		}
		
		TelephonyManager teManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// The SIM identity joins the SIM serial and the subscriber id with ":". A logged-in
		// session whose identity differs from the stored "sim_card_id" is cleared.
		String simId = StringUtils.join(teManager.getSimSerialNumber(), ":", teManager.getSubscriberId());
		PreferencesHelper helper = new PreferencesHelper(this.getApplication());
		String oldSimId = helper.get("sim_card_id", String.class);
		if(!StringUtils.isBlank(SessionManager.getUserKey()) && !simId.equals(oldSimId)){
			SessionManager.clearUserData();
			// Other components listening for "update_virtual_state" are told that the session was
			// cleared.
			this.getApplication().sendBroadcast(new Intent("update_virtual_state"));
			Toaster.show(this.getBaseContext(), "状态异常，请重新登录！", 2);
		}else{
			softInputHidden();
			updateUnReadMsg();
			// The extras are read once and then cleared, so a later resume neither routes again
			// nor shows the status dialog again.
			if(mBundle != null){
				String action = mBundle.getString("action");
				mIntent.getScheme();
				LogUtil.debug(getClass(), "action:"+action);
				if(!StringUtils.isBlank(action) && action.equals("enter_msg_view")){
					setCurrentItem(1);
				}else if(!StringUtils.isBlank(action) && action.equals("enter_call_records")){					
					setCurrentItem(0);
				}else if(!StringUtils.isBlank(action) && action.equals("enter_personal")){
					setCurrentItem(3);
				}
				
				mBundle.clear();
				// 检查窗口状态
				configDialog();
			}
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes the result to the Umeng SSO handler registered for this request code, if there is
		// one.
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 停用用户弹窗
	 */
	private void gotoActive(String title, String message, String left, String right){
		// Shows a two-button dialog; the positive button uses MainCallServiceListener.
		new ConfirmDialog(this)
		.build(
				false,
				title,
				message,
				left,
				right,
				new MainCallServiceListener(this),
				new MainPlaceholderClickListener(this)).show();
	}
	
	/**
	 * 实名认证
	 */
	private void gotoValid(){
		// Shows a dialog whose positive button opens a nearby-outlet search through
		// OpenPoiSearchListener.
		new ConfirmDialog(this)
		.build(
				false,
				"提醒",
				"五日试用期限已到，请尽快到电信营业厅进行实名认证后才能继续使用该业务。",
				"附近营业厅",
				"下次再说",
				new OpenPoiSearchListener(this),
				new MainBlankClickListener(this)).show();
	}
	/**
	 * 去选取号码
	 */
	private void gotoChooseNumber(){
		// Opens number selection for the area stored in the session.
		Intent intent = new Intent(this,Choose51NumberActivity.class);
		intent.putExtra("areaId", SessionManager.getAreaId());
		intent.putExtra("areaName", SessionManager.getAreaName());
		startActivity(intent);
	}
	
	/**
	 * 获取归属地
	 */
	private void gotoGetAttribute(){
		startActivity(new Intent().setClass(this, ChooseAttributionsActivity.class));
	}
	
	/**
	 * For a negative virtual-number status, statuses -4 to -1 each pick a message; any other
	 * negative value leaves it empty. The reused dialog is shown only if it is not already open.
	 */
	void configDialog(){
		if(SessionManager.getVirtualPhone(this) != null){
			int status = SessionManager.getVirtualPhone(this).getStatus();
			if(status < 0){
				String message = "";
				switch(status){
				case -4:
					message = "小号订购转订单失败";
					break;
				case -3:
					message = "小号订购校验失败";
					break;
				case -2:
					message = "小号状态异常";
					break;
				case -1:
					message = "主号未实名";
					break;
				
				}
				dialDialog.build(false, "提示", message+", 详情咨询客服电话：4000-000-000", 
						"联系客服", "取消", 
						new MainHotlineCallListener(this), 
						new MainNoOpClickListener(this));
				if(!dialDialog.isShowing()){
					dialDialog.show();
				}
			}
		}
	}
	
	/**
	 * The fee request is sent only when a virtual number exists and its business type is not 2.
	 */
	void CheckBalance(){
		String userKey = SessionManager.getUserKey();
		if (StringUtils.isBlank(userKey)) {
			SessionManager.clearUserData();
		}else{
			String virtualNumber = SessionManager.getVirtualPhoneNumber();
			if(!StringUtils.isBlank(virtualNumber) && SessionManager.getVirtualPhone(getApplication()) != null && SessionManager.getVirtualPhone(getApplication()).getBusiType() != 2){
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userNo", SessionManager.getUserNumber());
				params.put("virtualPhone", virtualNumber);		
				GetUserFeeTask getFeeTask = new GetUserFeeTask(new BalanceCallback(this), this);
				getFeeTask.postExecute(params, userKey);
			}
		}
	}
	
	/**
	 * Builds the same status dialog as configDialog, with different listeners, but does not show
	 * it.
	 */
	void checkVirtualState(){
		String message = "";
		if(SessionManager.getVirtualPhone(this) != null){
			int status = SessionManager.getVirtualPhone(this).getStatus();
			if(status < 0){
				switch(status){
				case -4:
					message = "小号订购转订单失败";
					break;
				case -3:
					message = "小号订购校验失败";
					break;
				case -2:
					message = "小号状态异常";
					break;
				case -1:
					message = "主号未实名";
					break;
				
				}
				dialDialog.build(false, "提示", message+", 详情咨询客服电话：4000-000-000", 
						"联系客服", "取消", 
						new HotlineCallClickListener(this), 
						new MainEmptyClickListener(this));		
			}
		}
	}

	void startCall(View view){
		String destPhone = etInputNumber.getText().toString();
		// The number is handed to LoginGate with a callback. The input is cleared and the call bar
		// hidden as soon as that call returns, whatever the gate decides.
		new LoginGate(MainFramwork.this).checkAccessWith(destPhone, new MainFramworkCallback(this));
		etInputNumber.setText("");
		llCallLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏软键盘
	 */
	private void softInputHidden(){
		// Keeps the system keyboard from opening for the dial field, which the on-screen pad
		// replaces.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftListener;
			// getMethod finds only public methods; where this one is missing the exception is
			// swallowed and only the window mode applies.
			setShowSoftListener = cls.getMethod("setShowSoftInputOnFocus",
					boolean.class);	
			setShowSoftListener.setAccessible(true);
			setShowSoftListener.invoke(etInputNumber, false);
		} catch (Exception e) {  
		} 
	}

	/**
	 * 添加联系人
	 */
	public void addContact(View view) {
		// A blank number shows a toast. Otherwise a one-number contact, named from any existing
		// match, is passed to the add-or-edit screen.
		String number = etInputNumber.getText().toString();
		if(StringUtils.isBlank(number)){
			Toaster.show(this.getApplicationContext(), "请输入正确的号码", 1);
		}else{
			Intent intent = new Intent(MainFramwork.this, ContactAddOrEditActivity.class);
			PhoneContact contact = new PhoneContact();
			List<String> numbers = new ArrayList<String>();
			numbers.add(number);
			contact.setNumbersList(numbers);
			contact.setDesplayName(SessionManager.findContactName(this.getApplicationContext(), number));
			intent.putExtra("serializable_PHONE_CONTACT", contact);
			startActivity(intent);
		}
	}
	
	/**
	 * 写短信
	 */
	public void addMessage(View view) {
		// A blank number shows a toast; otherwise the message screen opens for that number.
		String number = etInputNumber.getText().toString();
		if(StringUtils.isBlank(number)){
			Toaster.show(this.getApplicationContext(), "请输入正确的号码", 1);
		}else{
			Intent intent = new Intent(MainFramwork.this, MessageDetailActivity.class);
			intent.putExtra("contactNumber", number);
			startActivity(intent);
		}		
	}
	
	private void addNumber(String number){
		String totalNumber = etInputNumber.getText().toString();	
		// Hyphens are counted in the text before the insert; this count picks the caret rule
		// below.
		int sourceCount = StringUtils.countOccurrences(totalNumber, "-");
		// The limit counts hyphens too, so digits are ignored once the displayed text reaches 13
		// characters.
		if(totalNumber.length()<13){
			int selectionNumber = etInputNumber.getSelectionStart();
			if(totalNumber.length()>0){
				String left = totalNumber.substring(0, selectionNumber);
				String right = totalNumber.substring(selectionNumber);
				// The digit is spliced in at the caret and the whole string is then reformatted.
				String tmp = StringUtils.join(new String[]{left+number+right});
				etInputNumber.setText(StringUtils.formatPhoneNumber(tmp));
			}else{
				etInputNumber.setText(StringUtils.formatPhoneNumber(number));
			}
			if(selectionNumber < totalNumber.length()){
				if(sourceCount<1){
					// With no hyphens before formatting, the caret goes past the inserted digit
					// (and any hyphen the formatting adds before it).
					etInputNumber.setSelection(digitPosition(selectionNumber+1));
				}else{
					String left = totalNumber.substring(0, selectionNumber);
					int count = StringUtils.countOccurrences(left, "-");
					// Hyphens left of the caret are removed from the old position to count the
					// digits. For example, "186-2800" with the caret at 5 has one hyphen on its
					// left, so the caret goes after 5 - 1 + 1 = 5 digits of "186-2980-0", to 6.
					etInputNumber.setSelection(digitPosition(selectionNumber-count+1));
				}
			}else{
				// A caret that was at the end stays at the end of the reformatted text.
				etInputNumber.setSelection(etInputNumber.getText().toString().length());
			}
		}	
	}
	
	private void deleteNumber(){
		String totalNumber = etInputNumber.getText().toString();		
		int selectionNumber = etInputNumber.getSelectionStart();
		
		// With the caret at 0 there is nothing to its left, so nothing changes.
		if(selectionNumber > 0){
			// Removes the character just left of the caret; if that is a hyphen, only the hyphen
			// goes before reformatting.
			String left = totalNumber.substring(0, selectionNumber-1);
			String right = totalNumber.substring(selectionNumber);
			String tmp = StringUtils.join(new String[]{left+right});
			etInputNumber.setText(StringUtils.formatPhoneNumber(tmp));
			int count = StringUtils.countOccurrences(left, "-");
			if(count>0){
				// For example, "138-1234" with the caret at 6 keeps the left part "138-1", which
				// has one hyphen, so the caret goes after 6 - 1 - 1 = 4 digits, to 5.
				etInputNumber.setSelection(digitPosition(selectionNumber-count-1));
			}else{
				// With no hyphen to the left, for example "1234" with the caret at 3, the text
				// becomes "124" and the caret goes after 2 digits, to 2.
				etInputNumber.setSelection(digitPosition(selectionNumber-1));
			}			
		}
	}
	
	/** The caret position after the given count of digits in the formatted number. */
	private int digitPosition(int digits){
		// Walks the text and counts non-hyphen characters until the count is reached. For example,
		// "186-2980" with 4 digits returns 5. Zero or fewer returns 0, and a count past the end
		// returns the text length.
		String text = etInputNumber.getText().toString();
		int position = 0;
		while(digits > 0 && position < text.length()){
			if(text.charAt(position++) != '-'){
				digits--;
			}
		}
		return position;
	}
}
