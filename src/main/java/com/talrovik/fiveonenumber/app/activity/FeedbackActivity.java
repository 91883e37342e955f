/*
 * Collects feedback text and posts it with the session's user number and virtual phone number
 * through FeedbackTask. The text is trimmed and checked for blankness and for allowed characters
 * before any request is built. Leaving, by the back button or the back key, goes through a
 * confirmation dialog whose listeners receive this activity.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.http.FeedbackTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity {
	@ViewInject(id = R.id.personal_setting_btn_feedback_back, click = "onClick")
	private Button mbtnBack;
	@ViewInject(id = R.id.personal_setting_et_feedback_content)
	EditText metFeedbackContent;
	@ViewInject(id = R.id.personal_setting_btn_feedback_confirm, click = "onClick")
	Button mbtnConfirm;

	private void checkExit() {
		new ConfirmDialog(this).build(false, null, "您确定放弃当前编辑？",
				new ExitConfirmListener(this), new ExitCancelListener(this))
				.show();
	}

	/**
	 * Validation happens before building parameters, so an empty or disallowed entry shows a toast
	 * and sends nothing.
	 */
	private void confirm() {
		String userNumber = SessionManager.getUserNumber();
		String virtualPhoneNumber = SessionManager.getVirtualPhoneNumber();
		String userKey = SessionManager.getUserKey();
		String feedContent = metFeedbackContent.getText().toString().trim();
		if (StringUtils.isBlank(feedContent)) {
			Toaster.show(this, "内容不能为空", 1);
			return;
		}
		if (!StringUtils.isAllowedText(feedContent)) {
			Toaster.show(this, "提交内容不能包含特殊字符及表情", 1);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", userNumber);
		params.put("virtualPhone", virtualPhoneNumber);
		params.put("questionText", feedContent);

		FeedbackTask task = new FeedbackTask(new FeedbackCallback(this), this);
		// The user key is passed to postExecute separately from the form parameters.
		task.setNeedDialog(false, null).postExecute(params, userKey);

	}

	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.personal_setting_btn_feedback_back:
			checkExit();
			break;
		case R.id.personal_setting_btn_feedback_confirm:
			confirm();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_feedback);
		// The watcher receives this activity, so it can act on the activity while the user types.
		metFeedbackContent.addTextChangedListener(new ContentTextWatcher(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key stops the default finish; the dialog listeners decide whether to
		// leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkExit();
			// the dialog decides whether to leave
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// removes every character that is not a letter, digit, CJK character or punctuation
	public String stringFilter(String str) {
		String regEx = "^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$";
		Pattern p = Pattern.compile(regEx);
		StringBuilder sb = new StringBuilder(str);
		// Walking from the end keeps the indexes of characters not yet visited valid after
		// deleteCharAt; each char is tested alone, so a string like "a b" becomes "ab" because the
		// space matches neither letters, digits, CJK nor punctuation.
		for (int i = str.length() - 1; i >= 0; i--) {
			Matcher m = p.matcher(String.valueOf(str.charAt(i)));
			if (!m.matches() || !StringUtils.isValidXmlChar(str.charAt(i))) {
				sb.deleteCharAt(i);
			}
		}
		return sb.toString();
	}

}
