package com.talrovik.fiveonenumber.app.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the help page's links inside the help screen's WebView.
 */
class HelpWebViewClient extends WebViewClient {
	final HelpAndFeedbackActivity activity;

	HelpWebViewClient(HelpAndFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
