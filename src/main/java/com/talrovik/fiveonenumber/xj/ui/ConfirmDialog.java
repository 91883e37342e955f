package com.talrovik.fiveonenumber.xj.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;

/**
 * The app's one dialog: a confirm dialog with one or two buttons, or a progress dialog. Each
 * button dismisses the dialog, then passes the click to its callback. A null title or text hides
 * that part. With setWindowType it can also be shown from a Service.
 */
public class ConfirmDialog extends Dialog {

	private final TextView tvTitle;
	private final TextView tvMessage;
	private final ProgressBar pbProgress;
	private final Button btnFirst;
	private final Button btnSecond;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		tvTitle = (TextView) findViewById(R.id.dialog_confirm_tv_title);
		tvMessage = (TextView) findViewById(R.id.dialog_confirm_tv_message);
		pbProgress = (ProgressBar) findViewById(R.id.dialog_confirm_pb_progress);
		btnFirst = (Button) findViewById(R.id.dialog_confirm_btn_first);
		btnSecond = (Button) findViewById(R.id.dialog_confirm_btn_second);
	}

	/**
	 * Two buttons, "确定" (confirm) and "取消" (cancel).
	 */
	public ConfirmDialog build(boolean cancelable, String title, String message,
			ViewClickCallback confirm, ItemClickCallback cancel) {
		return fill(cancelable, title, message, "确定", new DismissAndNotifyListener(this, confirm),
				"取消", new DismissAndNotifyItemListener(this, cancel));
	}

	/**
	 * Two buttons with the given texts; the first callback belongs to the first button.
	 */
	public ConfirmDialog build(boolean cancelable, String title, String message, String text1,
			String text2, ViewClickCallback callback1, ItemClickCallback callback2) {
		return fill(cancelable, title, message, text1, new DismissAndNotifyViewListener(this, callback1),
				text2, new DismissAndNotifyViewItemListener(this, callback2));
	}

	/**
	 * One button with the given text.
	 */
	public ConfirmDialog setup(boolean cancelable, String message, String buttonText,
			ViewClickCallback callback) {
		return fill(cancelable, null, message, buttonText,
				new DismissAndNotifyRequiredListener(this, callback), null, null);
	}

	/**
	 * One "确定" button.
	 */
	public ConfirmDialog setContent(boolean cancelable, String message, ViewClickCallback callback) {
		return fill(cancelable, null, message, "确定",
				new DismissAndNotifyRequiredAltListener(this, callback), null, null);
	}

	/**
	 * A progress dialog: a spinner beside the message, no buttons.
	 */
	public ConfirmDialog init(boolean cancelable, String message) {
		fill(cancelable, null, message, null, null, null, null);
		pbProgress.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Sets the window type, e.g. TYPE_SYSTEM_ALERT when the context is not an Activity.
	 */
	public void setWindowType(int type) {
		getWindow().setType(type);
	}

	private ConfirmDialog fill(boolean cancelable, String title, String message, String text1,
			View.OnClickListener listener1, String text2, View.OnClickListener listener2) {
		setCancelable(cancelable);
		showText(tvTitle, title);
		showText(tvMessage, message);
		pbProgress.setVisibility(View.GONE);
		showText(btnFirst, text1);
		btnFirst.setOnClickListener(listener1);
		showText(btnSecond, text2);
		btnSecond.setOnClickListener(listener2);
		return this;
	}

	private static void showText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}
}
