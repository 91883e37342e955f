/*
 * Shows how to activate the user's virtual phone number, either by scanning a QR code or by
 * dialling a code, and offers a tappable service phone number. onCreate formats the number from
 * SessionManager before initView builds the texts from it. Both the done button and the back key
 * leave for the main screen.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

public class ActivePhoneNumber extends BaseActivity {

	String mPhoneNumber;

	@ViewInject(id = R.id.bind_btn_done, click = "onDone")
	private Button mbtnDone;
	@ViewInject(id = R.id.bind_tv_qr_active)
	private TextView mtvQrActive;
	@ViewInject(id = R.id.bind_tv_tel_active)
	private TextView mtvTelActive;
	@ViewInject(id = R.id.bind_tv_notice)
	private TextView mtvNotice;
	@ViewInject(id = R.id.bind_tv_service_tel)
	private TextView mtvServiceTel;

	/**
	 * Finishing after starting the main screen removes this screen from the back stack.
	 */
	private void goMain() {
		startActivity(new Intent().setClass(this, MainFramwork.class));
		finish();
	}

	private void initView() {
		String qr_active, tel_active, active_notice;
		// The number is wrapped in a bold, orange-red font tag, and Html.fromHtml below turns that
		// markup into styled text.
		qr_active = "使用" + "<font color='#ff683d'>" + "<b>" + mPhoneNumber
				+ "</b>" + "</font>" + "手机扫描以下二维码设置。";
		tel_active = "使用" + "<font color='#ff683d'>" + "<b>" + mPhoneNumber
				+ "</b>" + "</font>" + "拨打*921 0000 0000 00.当听到语音“您申请的业务已被确认”，则设置成功。";
		// Set as plain text without Html.fromHtml, since this line has no markup.
		active_notice = "注：设置成功后，请将" + mPhoneNumber + "关机。";
		mtvQrActive.setText(Html.fromHtml(qr_active));
		mtvTelActive.setText(Html.fromHtml(tel_active));
		mtvNotice.setText(active_notice);
		// The span covers the whole service number, from index 0 to its full length.
		SpannableString ss = new SpannableString("4000-000-000");
		ss.setSpan(new PhoneLinkSpan(this), 0, "4000-000-000".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight stops the link from showing a coloured background when pressed.
		mtvServiceTel.setHighlightColor(Color.TRANSPARENT);
		mtvServiceTel.append(ss);
		// The text view needs LinkMovementMethod for the clickable span to receive taps.
		mtvServiceTel.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_active_number);

		// This must run before initView, because every text that initView builds reads
		// mPhoneNumber.
		mPhoneNumber = StringUtils
				.formatPhoneNumber(SessionManager.getVirtualPhoneNumber());

		initView();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the main screen rather than returning to the previous one, but the
		// key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goMain();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onDone(View v){
		goMain();
	}
	
}
