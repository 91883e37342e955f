/*
 * Callback through which message text is handed on to be shown in detail.
 */
package com.talrovik.fiveonenumber.app.activity;

/**
 * 短信详情跳转的接口类
 */
public interface MessageContentListener {
	public void onMsgContent(String msg);
}
