/*
 * Closes the permission setting guide screen when its view is clicked. No result is set before
 * finishing.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

/**
 * 权限设置指导页面的关闭监听逻辑
 */
 class PermissionGuideCloseListener implements View.OnClickListener {
	final PermissionSettingGuide activity;

	PermissionGuideCloseListener(PermissionSettingGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
