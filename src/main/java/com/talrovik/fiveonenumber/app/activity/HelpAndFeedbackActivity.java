/*
 * Shows a help page in a WebView and offers a button to FeedbackActivity. The feedback button is
 * hidden unless the session has both a user key and a virtual phone number, the values
 * FeedbackActivity sends with each request.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class HelpAndFeedbackActivity extends BaseActivity {
	@ViewInject(id = R.id.personal_setting_btn_help_back, click = "onClick")
	private Button mbtnback;
	@ViewInject(id = R.id.personal_setting_wv_help)
	private WebView mWebView;
	@ViewInject(id = R.id.personal_setting_btn_feedback, click = "onClick")
	private Button mbtnFeedback;

	private void initView() {
		// Either value being blank hides the button, so feedback cannot start without a complete
		// session.
		if (StringUtils.isBlank(SessionManager.getUserKey())
				|| StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
			mbtnFeedback.setVisibility(View.GONE);
		}
	}

	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.personal_setting_btn_help_back:
			finish();
			break;
		case R.id.personal_setting_btn_feedback:
			startActivity(new Intent().setClass(this, FeedbackActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_help_feedback);
		initView();
		// Loads the help page from a fixed server address over plain HTTP.
		mWebView.loadUrl("http://203.0.113.10:8213/vpn/protocol/help/android.html");
		// The client receives this activity, so page events can reach it.
		mWebView.setWebViewClient(new HelpWebViewClient(this));

	}

}
