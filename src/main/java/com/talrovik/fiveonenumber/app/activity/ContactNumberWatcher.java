/*
 * After each edit, copies the contact field's text to the field's tag and to the activity's
 * contactNumber, but only when it holds nothing but digits and hyphens.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号码输入事件监听器
 */
class ContactNumberWatcher implements TextWatcher {

	final MessageDetailActivity activity;

	ContactNumberWatcher(MessageDetailActivity activity) {

		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 联系人号码变化事件监听
		String numberText = activity.etContact.getText().toString();
		String other = numberText.replaceAll("[\\d]", "").replaceAll("-", "");
		// For example "138-0000" leaves an empty remainder and is stored, while "Tom" is ignored;
		// an empty field also passes and stores "".
		if (other.length() == 0) {
			activity.etContact.setTag(numberText);
			activity.contactNumber = numberText;
		}
	}
}
