package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.umeng.message.IUmengRegisterCallback;

/**
 * Push registration result. The id is read back later through UmengRegistrar, so it is only logged.
 */
class UmengEnableCallback implements IUmengRegisterCallback {
	final GuideActivity activity;

	UmengEnableCallback(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistered(String registrationId) {
		LogUtil.debug(getClass(), "push registration id: " + registrationId);
	}
}
