/*
 * A settings screen. Its views are bound by ViewInject annotations, and most rows send their
 * clicks to onClick by view id. onCreate sets the layout and hides the notice row when no virtual
 * number is stored. initView then adjusts the rows by login state and by the stored VirtualPhone,
 * and asks the server for the SMS notice status. Logoff and exit go through ConfirmDialog with
 * listener objects that receive this activity. Logoff, clearVirtualData, setConfigRelogin,
 * goToMain and setSmsNotice are package-visible, so helper classes in the package that hold the
 * activity can call them. Every server request sends the user number and virtual number from
 * SessionManager, with the user key as a separate argument.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.AppMetaData;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.fiveonenumber.xj.view.WebActivity;
import com.talrovik.fiveonenumber.xj.async.http.DeleteVirtualPhoneTask;
import com.talrovik.fiveonenumber.xj.async.http.SetSmsNoticeStatusTask;
import com.talrovik.fiveonenumber.xj.async.http.SmsNoticeStatusTask;
import com.talrovik.net.UpdateChecker;
import com.talrovik.view.inject.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:个人设置
 */
public class SettingActivity extends BaseActivity {

	/**
	 * The click attribute names the handler method as a string, so it has to stay in step with the
	 * name of onClick below.
	 */
	@ViewInject(id = R.id.personal_setting_btn_setting_back, click = "onClick")
	private Button mbtnBack;

	/**
	 * The tag holds a drawable id that stands for the switch state. initView sets the tag and then
	 * installs its own click listener, and onClick has no case for this id.
	 */
	@ViewInject(id = R.id.personal_setting_iv_notice_switch, click = "onClick")
	ImageView ivNoticeSwitch;

	@ViewInject(id = R.id.personal_setting_rl_user_agreement, click = "onClick")
	private RelativeLayout mrlUserAgreement;

	@ViewInject(id = R.id.personal_setting_rl_help_feedback, click = "onClick")
	private RelativeLayout mrlHelpFeedback;

	/**
	 * This row has no click attribute; onCreate only shows or hides it.
	 */
	@ViewInject(id = R.id.personal_settng_rl_notice_setting)
	private RelativeLayout rlNoticeSetting;

	@ViewInject(id = R.id.personal_setting_rl_callrecords, click = "onClick")
	private RelativeLayout mrlRecordHistory;

	@ViewInject(id = R.id.personal_setting_rl_skills, click = "onClick")
	private RelativeLayout mrlUseSkills;

	@ViewInject(id = R.id.personal_setting_rl_log_off, click = "onClick")
	private RelativeLayout mrlUserLogoff;

	@ViewInject(id = R.id.personal_settng_rl_version_check, click = "onClick")
	private RelativeLayout mrlVersionCheck;

	@ViewInject(id = R.id.personal_setting_rl_about, click = "onClick")
	private RelativeLayout mrlAbout;

	@ViewInject(id = R.id.personal_setting_tv_logoff)
	private TextView mtvLogoff;

	/**
	 * Shown over the logoff row whenever initView disables that row.
	 */
	@ViewInject(id = R.id.personal_setting_logoff_translucence)
	private ImageView mivLogoffTrans;

	@ViewInject(id = R.id.personal_setting_tv_exit, click = "onClick")
	private TextView mtvExit;

	@ViewInject(id = R.id.personal_setting_tv_update)
	TextView tvUpdate;

	/**
	 * True by default. initView clears it when the stored VirtualPhone has type 2. The logoff case
	 * then uses it to pick between cancel wording with a plain confirm button and unbind wording.
	 */
	private boolean mIsVirtualNumber = true;

	/**
	 * @Description:注销小号
	 */
	final void Logoff() {

		// The map carries the user number and virtual number, while the user key travels as the
		// second argument of postExecute. The result goes to LogoffCallback, which holds this
		// activity.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		final String userNo = SessionManager.getUserNumber();
		final String vphone = SessionManager.getVirtualPhoneNumber();
		String userKey = SessionManager.getUserKey();
		paramMap.put("userNo", userNo);
		paramMap.put("virtualPhone", vphone);

		new DeleteVirtualPhoneTask(new LogoffCallback(this), this)
				.setNeedDialog(false, null).postExecute(paramMap, userKey);
	}

	final void clearVirtualData() {
		// Drops the stored virtual phone from the session before telling the user with a long
		// toast.
		SessionManager.clearVirtualPhone();
		Toaster.show(this, "小号注销成功", Toast.LENGTH_LONG);
	}

	private void exit() {
	}

	/**
	 * @Description:程序内跳转方法
	 */
	private void goAbout() {
		Intent intentAbout = new Intent();
		intentAbout.setClass(this, AboutActivity.class);
		startActivity(intentAbout);

	}

	private void goHelpAndFeedBack() {
		Intent intentHelp = new Intent();
		intentHelp.setClass(this, HelpAndFeedbackActivity.class);
		startActivity(intentHelp);
	}

	/**
	 * finish() comes after startActivity so that this settings screen leaves the back stack once
	 * the main screen opens.
	 */
	final void goToMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainFramwork.class);
		startActivity(intent);
		finish();
	}

	/**
	 * @Description:伪登录的处理 小号注销处理
	 */
	private void initView() {

		// A blank user key means the user is not really logged in. The exit button is hidden, the
		// logoff row is covered and disabled, and the call-history row is hidden.
		if (StringUtils.isBlank(SessionManager.getUserKey())) {
			mtvExit.setVisibility(View.GONE);
			mivLogoffTrans.setVisibility(View.VISIBLE);
			mrlUserLogoff.setEnabled(false);
			mrlRecordHistory.setVisibility(View.GONE);
		}
		// A blank virtual number gets the same treatment, except that the exit button stays
		// visible.
		if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
			mivLogoffTrans.setVisibility(View.VISIBLE);
			mrlUserLogoff.setEnabled(false);
			mrlRecordHistory.setVisibility(View.GONE);
		}

		VirtualPhone vitualPhone = SessionManager
				.getVirtualPhone(this);
		// A stored VirtualPhone of type 2 puts the screen into unbind mode. The flag is cleared
		// and the row text changes.
		if (null != vitualPhone&&vitualPhone.getVirtualType()==2) {
			mIsVirtualNumber = false;
			mtvLogoff.setText("小号解绑");
		}

		// This runs after the checks above and can undo their GONE. When a VirtualPhone object
		// exists, both rows become visible again, although the logoff row stays disabled under the
		// overlay if it was disabled above. The stored object, not the number string, therefore
		// decides the final visibility.
		if (vitualPhone == null) {
			mrlUserLogoff.setVisibility(View.GONE);
			mrlRecordHistory.setVisibility(View.GONE);
		} else {
			mrlUserLogoff.setVisibility(View.VISIBLE);
			mrlRecordHistory.setVisibility(View.VISIBLE);
		}

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userNo", SessionManager.getUserNumber());
		paramMap.put("virtualPhone", SessionManager.getVirtualPhoneNumber());
		// The tag starts as the opened-icon id, so the switch counts as open until
		// SettingNoticeCallback handles the server reply.
		ivNoticeSwitch.setTag(R.drawable.ic_settings_msg_notice_opened);
		// The status is requested again on every call to initView.
		new SmsNoticeStatusTask(new SettingNoticeCallback(this), this)
				.postExecute(paramMap, SessionManager.getUserKey());
		ivNoticeSwitch.setOnClickListener(new SettingNoticeSwitchClickListener(
				this));
	}

	private void openDialog(String title, String strconfirm,
			String strpositive, String strnegativ) {

		// The positive button goes to SettingCallClickListener and the negative one to
		// SettingCancelClickListener. The dialog is shown at once.
		ConfirmDialog dialog = new ConfirmDialog(this).build(false, title,
				strconfirm, strpositive, strnegativ,
				new SettingCallClickListener(this),
				new SettingCancelClickListener(this));
		dialog.show();
	}

	/**
	 * @Description：更改SharedPreferences 里面重新登陆记录的标志位
	 */
	final void setConfigRelogin() {

		// UnlockGesturePasswordActivity reads graphic_lock in its onCreate. Writing false here
		// makes later launches skip the lock pattern and go straight to the main screen.
		mSharePref.put("graphic_lock", false);
		mSharePref.put("login", true);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_setting_btn_setting_back:
			finish();
			break;
		case R.id.personal_setting_rl_user_agreement:

			// Opens the user agreement in WebActivity, using a fixed address and title.
			WebActivity.showWeb(this,
					"http://203.0.113.10:8213/vpn/protocol/userProtocol/android.html",
					"用户协议");
			break;

		case R.id.personal_setting_rl_help_feedback:
			goHelpAndFeedBack();
			break;

		case R.id.personal_setting_rl_callrecords:
			Intent intentCall = new Intent();
			intentCall.setClass(this, CallRecordsDetailActivity.class);
			startActivity(intentCall);
			break;

		case R.id.personal_setting_rl_skills:
			Intent intentSkills = new Intent();
			intentSkills.setClass(this, UseSkillsActivity.class);
			startActivity(intentSkills);
			break;

		case R.id.personal_setting_rl_log_off:
			
			// The dialog appears only when both the virtual number and the user key are non-blank;
			// otherwise the click does nothing. In unbind mode, the text tells the user to dial a
			// short code from the formatted virtual number first, and the confirm button says that
			// has been done. In cancel mode, the text warns that the number can no longer be used,
			// and the confirm button is a plain confirm.
			if (!StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())
					&& !StringUtils.isBlank(SessionManager.getUserKey())) {
				
				ConfirmDialog confirmDialog = new ConfirmDialog(this);
				String content = "您确定要解绑吗？\n"+"请先在"+StringUtils.formatPhoneNumber(SessionManager.getVirtualPhoneNumber())+"拨打 *720，然后再确定解绑。";
				if(mIsVirtualNumber){
					content = "残忍注销小号后，将无法继续使用该小号";
				}
				confirmDialog.build(false, null,  content,
						mIsVirtualNumber?"确定":"已拨打*720",
						"取消", new UnbindConfirmListener(this),
						new SettingCancelClickListener(this)).show();
			}
			break;

		case R.id.personal_settng_rl_version_check:
			
			// The channel is read from manifest meta-data and upper-cased. It is then passed with
			// a fixed product key to UpdateChecker, and VersionCheckCallback receives the outcome.
			String channel = (String) AppMetaData.getInstance().getMetaData("UMENG_CHANNEL");
			channel = channel.toUpperCase();
			new UpdateChecker(this, new VersionCheckCallback(this)).checkUpdate("xjxh", channel);
			
			break;

		case R.id.personal_setting_rl_about:
			goAbout();
			break;

		case R.id.personal_setting_tv_exit:
			// Exit always asks for confirmation. This build overload takes no button labels,
			// unlike the logoff dialog.
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.build(false, null, "您确定退出当前账号吗？",
					new ExitConfirmListener(this), new SettingCancelClickListener(this))
					.show();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before any view is touched, so the row visibility below and the work
		// in initView act on the inflated views.
		setContentView(R.layout.view_setting);

		if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
			rlNoticeSetting.setVisibility(View.GONE);
		} else {
			rlNoticeSetting.setVisibility(View.VISIBLE);
		}
		initView();
	}

	void setSmsNotice(final boolean isopen) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userNo", SessionManager.getUserNumber());
		paramMap.put("virtualPhone", SessionManager.getVirtualPhoneNumber());
		// 0开启\1关闭
		paramMap.put("operType", isopen ? "0" : "1");

		// isopen is also handed to SmsNoticeCallback, so when the reply arrives the callback knows
		// which state was requested.
		new SetSmsNoticeStatusTask(new SmsNoticeCallback(this, isopen),
				this).setNeedDialog(false, null).postExecute(paramMap,
						SessionManager.getUserKey());
	}

}
