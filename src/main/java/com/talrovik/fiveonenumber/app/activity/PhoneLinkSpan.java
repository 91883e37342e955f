/*
 * A clickable text span for the support contact. When tapped, it opens the dialer with a fixed
 * number filled in, started through the ActivePhoneNumber screen. It draws itself as underlined
 * link text in a fixed blue.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * @Description:联系客服的跳转
 */
class PhoneLinkSpan extends ClickableSpan {

	final ActivePhoneNumber activePhoneNumber;
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
		// ACTION_DIAL only fills the number into the dialer, and the user still has to press call,
		// so no call permission is needed here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activePhoneNumber.startActivity(intent);
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		// The base styling is applied first, and then the colour and underline below override it.
		super.updateDrawState(ds);
		ds.setColor(Color.parseColor("#508cd2"));
		ds.setUnderlineText(true);
	}
	PhoneLinkSpan(ActivePhoneNumber activePhone) {
		super();
		this.activePhoneNumber = activePhone;
	}
}
