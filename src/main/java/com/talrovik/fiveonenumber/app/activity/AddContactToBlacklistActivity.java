/*
 * Lets the user add a name and number to a server-side blacklist, typed in, passed in through
 * intent extras, or picked from the system contacts. On confirm, addToBlacklist checks the network
 * and the input, then posts the user's session data and the entry with AddBlackPhoneTask. Leaving
 * with text still in either field first asks for confirmation through ConfirmDialog.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.http.AddBlackPhoneTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.LengthInputFilter;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.fiveonenumber.xj.widget.TelEditText;
import com.talrovik.view.inject.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class AddContactToBlacklistActivity extends BaseActivity {

	/**
	 * Request code for the contact picker. onActivityResult does not compare against it.
	 */
	private static final int REQUEST_CODE_ADD_CONTACT_FROM_SYS = 1;
	String mBlackName, mBlackNumber;

	@ViewInject(id = R.id.personal_blacklist_et_name)
	private EditText metName;
	@ViewInject(id = R.id.personal_blacklist_et_number)
	private TelEditText metNumber;

	@ViewInject(id = R.id.personal_blacklist_btn_confirm, click = "onClick")
	private Button mbtnConfirm;
	@ViewInject(id = R.id.personal_blacklist_btn_add_back, click = "onClick")
	private Button mbtnBack;
	@ViewInject(id = R.id.personal_blacklist_btn_add_from_contacts, click = "onClick")
	private Button mbtnAddFromSys;

	// 添加联系人至黑名单
	private void addToBlacklist() {
		// The network check comes before any input checks, so an offline user sees only the
		// network error.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toaster.show(this, "网络错误", 1);
			return;
		}

		String cname = metName.getText().toString().trim();
		String cnumber = metNumber.getText().toString();

		// The landline check runs before the blank check. A blank number makes checkNumber return
		// false, so it falls through to the empty-field message.
		if (checkNumber(cnumber)) {
			Toaster.show(this, "固话请输入区号.", 1);
			return;
		}

		if (StringUtils.isBlank(cname) || StringUtils.isBlank(cnumber)) {
			Toaster.show(this, "姓名或号码不能为空", 1);
			return;
		}

		if (StringUtils.containsSpecialChars(cname)) {
			Toaster.show(this, "姓名不能包含特殊字符及表情", 1);
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		String userNumber = SessionManager.getUserNumber();
		String vpn = SessionManager.getVirtualPhoneNumber();
		// The number is read again here without trimming and is normalized only when it is put
		// into the request.
		String blacknumber = metNumber.getText().toString();
		String blackname = metName.getText().toString().trim();
		String key = SessionManager.getUserKey();
		params.put("userNo", userNumber);
		params.put("virtualPhone", vpn);
		params.put("blackPhone", StringUtils.normalizePhoneNumber(blacknumber));
		params.put("msgMemo", blackname);

		// The session key is passed separately from the params map. The result comes back through
		// AddBlacklistCallback, with no progress dialog.
		new AddBlackPhoneTask(new AddBlacklistCallback(this), this)
				.setNeedDialog(false, null).postExecute(params, key);
	}

	private void checkGoback() {
		// Any non-blank field counts as an unsaved edit. Only when both fields are blank does the
		// screen close at once.
		if (!StringUtils.isBlank(metName.getText().toString())
				|| !StringUtils.isBlank(metNumber.getText().toString())) {
			new ConfirmDialog(this).build(true, "提示", "你确定要放弃当前编辑吗？",
					new DiscardConfirmListener(this),
					new BlacklistClickListener(this)).show();
			return;
		}

		finish();
	}

	private void init() {
		Intent intent = getIntent();
		// Both extras may be absent. The name is then left as it is, and the number is set from a
		// null value.
		mBlackName = intent.getStringExtra("contactName");
		mBlackNumber = intent.getStringExtra("contactNumber");

		if (!StringUtils.isBlank(mBlackName)){
			// A name starting with "51NUMBER" loses only its first two characters, not the whole
			// prefix.
			metName.setText(mBlackName.startsWith("51NUMBER") ? mBlackName
					.substring(2) : mBlackName);
		}
		
		metNumber.setText(mBlackNumber);

		// 设置新增黑名单输入框姓名字符数最大值
		int maxLength = 32;
		// The length filter replaces any filters the name field already had and is applied after
		// the prefilled text is set.
		InputFilter[] filters = { new LengthInputFilter(maxLength) };
		metName.setFilters(filters);
	}

	/**
	 * Setting the type to phone_v2 makes the picker list phone entries, so the returned row has
	 * the Phone.NUMBER column read in onActivityResult.
	 */
	public void addContactFromSys() {
		// 直接跳转手机系统的联系人
		startActivityForResult(
				new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI)
						.setType("vnd.android.cursor.dir/phone_v2"),
				REQUEST_CODE_ADD_CONTACT_FROM_SYS);
	}

	/**
	 * Returns true for a number 7 or 8 characters long that does not start with 0, 1 or 9, which
	 * the caller treats as a landline without area code. For example, "2345678" is rejected, while
	 * "0281234" and an 11-digit number pass.
	 */
	boolean checkNumber(String num) {
		boolean flag = false;
		if (StringUtils.isBlank(num))
			return flag;

		if (num.charAt(0) != '0' && num.charAt(0) != '1' && num.charAt(0) != '9') {
			if (num.length() >= 7 && num.length() <= 8) { // 固定电话
				flag = true;
			}
		}

		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result that carries data is handled as a picked contact. A cancelled pick usually
		// returns no data and is skipped.
		if (data != null) {
			Uri uri = data.getData();
			String name = null;
			String phoneNumber = null;
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null) {
				// Only the first row is read. With no row, both fields are set from null values.
				if (cursor.moveToFirst()) {
					name = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					phoneNumber = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				}
				cursor.close();
			}

			metName.setText(name);
			// The picked number is normalized before it is shown, so it matches the form sent to
			// the server.
			metNumber.setText(StringUtils.normalizePhoneNumber(phoneNumber));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_blacklist_btn_confirm:
			addToBlacklist();
			break;
		case R.id.personal_blacklist_btn_add_back:
			checkGoback();
			break;
		case R.id.personal_blacklist_btn_add_from_contacts:
			addContactFromSys();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_blacklist_add);

		init();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the screen closes only through checkGoback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkGoback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
