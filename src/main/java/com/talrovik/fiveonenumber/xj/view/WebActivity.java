/*
 * Shows a URL inside the app under a caption: showWeb carries both as the extras "url" and
 * "title", and onCreate reads them back once the layout is set, using the views bound through
 * ViewInject.
 */
package com.talrovik.fiveonenumber.xj.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.talrovik.fiveonenumber.app.activity.BaseActivity;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.view.inject.ViewInject;

/**
 * Shows a web page under a title; the back button closes it.
 */
public class WebActivity extends BaseActivity {

	/**
	 * The click element names onClick below, which is called with a View, so renaming it or
	 * changing its parameter breaks the back button.
	 */
	@ViewInject(id = R.id.web_btn_back, click = "onClick")
	private Button mbtnBack;

	@ViewInject(id = R.id.web_tv_title)
	private TextView mtvTitle;

	@ViewInject(id = R.id.web_wv_content)
	private WebView mWebView;

	public static void showWeb(Context context, String url, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * Ignores which view was clicked; any click bound here closes the screen.
	 */
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_web);
		mtvTitle.setText(getIntent().getStringExtra("title"));
		// Links open in this page, not in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
