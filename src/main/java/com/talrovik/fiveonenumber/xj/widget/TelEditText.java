package com.talrovik.fiveonenumber.xj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field for phone numbers; layouts name this class so that @ViewInject fields of this
 * type match.
 */
public class TelEditText extends EditText {

	public TelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
