/*
 * Fragment for the user's virtual number, showing its power state, the cached and refreshed
 * balance, a dot for unread push messages, and links to the personal settings screens.
 * onActivityCreated shows the stored balance and registers mUpdateReceiver for
 * update_virtual_state and update_push_message. onResume then reloads mVirtualPhone from
 * SessionManager, redraws, and asks the server for the balance. Each server request is built from
 * the user number and key in SessionManager and answered by a callback that holds this fragment.
 * The power button toggles the number's power flag and is enabled only while a number exists.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.http.GetUserFeeTask;
import com.talrovik.fiveonenumber.xj.async.http.LoginTask;
import com.talrovik.fiveonenumber.xj.async.http.SetPhonePowerStatusTask;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.PushMessageService;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.prefs.PreferencesHelper;
import com.talrovik.view.inject.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人: the virtual number and its state, the balance, the push-message entry and the entries to
 * the personal screens.
 */
public class Personal extends BaseFragment {

	/**
	 * Fields whose annotation names click = "onClick" are wired to the onClick method below, which
	 * switches on these same ids.
	 */
	@ViewInject(id = R.id.personal_tv_virtual_phone)
	TextView tvVirtualPhone;
	@ViewInject(id = R.id.personal_tv_state)
	TextView tvState;
	@ViewInject(id = R.id.personal_btn_power, click = "onClick")
	Button btnPower;
	@ViewInject(id = R.id.personal_btn_recharge, click = "onClick")
	Button btnRecharge;
	@ViewInject(id = R.id.personal_tv_balance)
	TextView mtvBalance;
	@ViewInject(id = R.id.personal_tv_balance_error)
	TextView tvCBError;
	@ViewInject(id = R.id.personal_ll_push_message, click = "onClick")
	LinearLayout llPushMessage;
	@ViewInject(id = R.id.personal_iv_push_point)
	ImageView ivPushPoint;
	@ViewInject(id = R.id.personal_tv_blacklist, click = "onClick")
	TextView tvBlacklist;
	@ViewInject(id = R.id.personal_tv_period, click = "onClick")
	TextView tvPeriod;
	@ViewInject(id = R.id.personal_tv_graphic_lock, click = "onClick")
	TextView tvGraphicLock;
	@ViewInject(id = R.id.personal_tv_setting, click = "onClick")
	TextView tvSetting;

	/**
	 * 判断页面是否已销毁, read by the callbacks that answer after the page may be gone.
	 */
	boolean isDestory = false;

	/**
	 * Created in onActivityCreated, so it is null until then.
	 */
	PreferencesHelper mSharedPref;

	/**
	 * Null when the user has no number or is not logged in. It is reread from SessionManager on
	 * every onResume, so getBalance and setPowerFlag are reached only after a non-null check or
	 * through the power button, which refreshView disables when it is null.
	 */
	VirtualPhone mVirtualPhone;

	/**
	 * Built along with the fragment, registered on the host activity in onActivityCreated and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver mUpdateReceiver = new PersonalUpdateReceiver(this);

	/**
	 * 显示推送消息: the dot shows while unread push messages wait.
	 */
	void checkPushMessage() {
		int count = new PushMessageService(getActivity()).getUnreadPushCount();
		ivPushPoint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reloads the user and the virtual number from the server; VirtualPhoneUserCallback stores them
	 * and broadcasts update_virtual_state. Without a user key no request is sent.
	 */
	void getVirtualState() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", SessionManager.getUserNumber());
		new LoginTask(new VirtualPhoneUserCallback(this), getActivity()).postExecute(params,
				SessionManager.getUserKey());
	}

	/**
	 * Asks for the balance of the current number; BalanceCallback2 shows and stores it.
	 */
	void getBalance() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", SessionManager.getUserNumber());
		// Dereferences mVirtualPhone; onResume calls this only after checking it is not null.
		params.put("virtualPhone", mVirtualPhone.getVirtualPhone());
		new GetUserFeeTask(new BalanceCallback2(this), getActivity()).postExecute(params,
				SessionManager.getUserKey());
	}

	/**
	 * Switches the number off (1) or on (0); PersonalPowerFlagCallback then reloads the state.
	 */
	void setPowerFlag(int powerFlag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", SessionManager.getUserNumber());
		params.put("virtualPhone", mVirtualPhone.getVirtualPhone());
		// Sent as the string "0" or "1", not as an int.
		params.put("powerFlag", String.valueOf(powerFlag));
		new SetPhonePowerStatusTask(new PersonalPowerFlagCallback(this, powerFlag), getActivity())
				.postExecute(params, SessionManager.getUserKey());
	}

	/**
	 * Without a network the dialog offers the system settings instead.
	 */
	private boolean checkNetwork() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			return true;
		}
		new ConfirmDialog(getActivity()).build(false, "提示", "网络不可用，是否打开系统设置？",
				new SettingsOpenListener(this), new PersonalEmptyClickListener(this)).show();
		return false;
	}

	void refreshView() {
		// Disabling the button without a number keeps onClick from dereferencing a null
		// mVirtualPhone.
		btnPower.setEnabled(mVirtualPhone != null);
		if (mVirtualPhone == null) {
			tvVirtualPhone.setText("51小号");
			tvState.setText(StringUtils.isBlank(SessionManager.getUserKey()) ? "未登录" : "还没有小号");
		} else {
			tvVirtualPhone.setText(StringUtils.formatPhoneNumber(mVirtualPhone.getVirtualPhone()));
			// A powerFlag above 0 means switched off, and the button offers the opposite action:
			// flag 1 shows 已关机 with 开机, flag 0 shows 已开机 with 关机.
			tvState.setText(mVirtualPhone.getPowerFlag() > 0 ? "已关机" : "已开机");
			btnPower.setText(mVirtualPhone.getPowerFlag() > 0 ? "开机" : "关机");
		}
	}

	void onClick(View view) {
		switch (view.getId()) {
		case R.id.personal_btn_power:
			if (checkNetwork()) {
				// Sends the opposite of the current flag: 1 becomes 0 (switch on), and 0 becomes 1
				// (switch off).
				setPowerFlag(mVirtualPhone.getPowerFlag() > 0 ? 0 : 1);
			}
			break;
		case R.id.personal_btn_recharge:
			if (checkNetwork()) {
				new ConfirmDialog(getActivity()).build(false, "充值", "将打开充值页面，为小号充值",
						new PersonalRechargeClickListener(this), new PersonalCancelClickListener(this))
						.show();
			}
			break;
		case R.id.personal_ll_push_message:
			// The screens opened from here are not gated by checkNetwork.
			startActivity(new Intent(getActivity(), PushMessageActivity.class));
			break;
		case R.id.personal_tv_blacklist:
			startActivity(new Intent(getActivity(), BlacklistActivity.class));
			break;
		case R.id.personal_tv_period:
			startActivity(new Intent(getActivity(), UserDisturbancePeriod.class));
			break;
		case R.id.personal_tv_graphic_lock:
			startActivity(new Intent(getActivity(), GraphiclockSettingActivity.class));
			break;
		case R.id.personal_tv_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.view_personal, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSharedPref = new PreferencesHelper(getActivity());
		// The last balance BalanceCallback or BalanceCallback2 stored is shown first.
		String balance = mSharedPref.get("virtual_phone_balance", String.class);
		if (!StringUtils.isBlank(balance)) {
			mtvBalance.setText(balance);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("update_virtual_state");
		filter.addAction("update_push_message");
		// Registered on the host activity, and unregistered through it in onDestroy.
		getActivity().registerReceiver(mUpdateReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereading on every resume picks up changes another screen made to the stored number.
		mVirtualPhone = SessionManager.getVirtualPhone(getActivity());
		refreshView();
		checkPushMessage();
		// as on the main screen: busiType 2 is billed to the main number
		if (mVirtualPhone != null && mVirtualPhone.getBusiType() != 2) {
			getBalance();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestory = true;
		// Must go through the same activity the receiver was registered on; getActivity is still
		// attached during onDestroy.
		getActivity().unregisterReceiver(mUpdateReceiver);
	}
}
