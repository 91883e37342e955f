/*
 * Clickable span for RegisterNameActivity's text; tapping the spanned text calls goPoiSearch on
 * the activity.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.text.style.ClickableSpan;
import android.view.View;

//跳转到地点搜索
class RegisterNameClickableSpan extends ClickableSpan {
    final RegisterNameActivity activity;

    RegisterNameClickableSpan(RegisterNameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goPoiSearch();
    }
}
