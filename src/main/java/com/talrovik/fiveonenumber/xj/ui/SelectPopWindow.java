package com.talrovik.fiveonenumber.xj.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * The bottom option popup of the list screens. The host activity's window is dimmed while it is
 * shown; PopupDismissListener restores it when the popup closes. Back or a touch outside closes it.
 */
public class SelectPopWindow extends PopupWindow {

	private final Activity activity;

	public SelectPopWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(new PopupDismissListener(this));
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		setBackgroundAlpha(0.5F);
	}

	/** Sets the alpha of the host activity's window, 1.0 being fully opaque. */
	public void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
}
