/*
 * Entry screen that starts push registration, logs device and build details, then either jumps to
 * the gesture unlock screen or shows a two-page guide pager. The "has_used" shared preference
 * picks the path; when it is true the activity starts the unlock screen and finishes before any
 * guide view is built. Otherwise the pager pages and a row of indicator dots are built, and page
 * changes move the disabled dot to the current page. The dot row is hidden in onCreate.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.GuideViewPagerAdapter;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.util.AppMetaData;
import com.talrovik.fiveonenumber.xj.util.DeviceInfo;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GuideActivity extends BaseActivity implements OnPageChangeListener {
	@ViewInject(id = R.id.guide_vp_viewpager)
	private ViewPager vp;
	private List<View> views;
	@ViewInject(id = R.id.guide_ll_linear)
	LinearLayout linearParent;
	String string;
	private GuideViewPagerAdapter vpAdapter;
	private ImageView[] dots;
	private int currentIndex;

	private void deleteLogFile() {
		Calendar calendar = Calendar.getInstance();
		File[] files = new File("/mnt/sdcard/51number").listFiles();
		for (File file : files) {

		}
	}

	/**
	 * Returns -1 when the package lookup fails, so callers can tell a missing version from a real
	 * code.
	 */
	public static int getLocalVersionCode(Context ctx) {
		PackageManager packageManager = ctx.getPackageManager();
		int versionCode = -1;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					ctx.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void initDots() {
		// The array is sized by the page list, so the dot layout needs at least one ImageView
		// child per page, taken in order by index.
		dots = new ImageView[views.size()];
		if (linearParent != null) {
			for (int i = 0; i < views.size(); i++) {
				dots[i] = (ImageView) linearParent.getChildAt(i);
				dots[i].setEnabled(true);
			}
			currentIndex = 0;
			// A disabled dot marks the current page, so page 0 starts disabled and the rest
			// enabled.
			dots[currentIndex].setEnabled(false);
		}
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.guide_one, null));
		views.add(inflater.inflate(R.layout.guide_three, null));
		vpAdapter = new GuideViewPagerAdapter(views, this);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}

	/**
	 * Ignores out-of-range positions and the current position; moving from 0 to 1 disables
	 * dots[1], re-enables dots[0] and sets currentIndex to 1.
	 */
	private void setCurrentDot(int positon) {
		if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = positon;
	}

	/**
	 * Despite its return type, only logs the screen width and height with version name and code,
	 * channel metadata and device details.
	 */
	void getScreenSize() {
		WindowManager manager = getWindowManager();
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		String versionName = AppMetaData.getInstance().getVersionName();
		String channelId = (String) AppMetaData.getInstance().getMetaData(
				"UMENG_CHANNEL");
		LogUtil.debug(this.getClass(), "version: " + versionName + " channel: "
				+ channelId);
		LogUtil.debug(
				this.getClass(),
				"OSversion: " + DeviceInfo.getInstance().getSystemVersion()
						+ " OSmodel:"
						+ DeviceInfo.getInstance().getDeviceModel()
						+ " deviceID:"
						+ DeviceInfo.getInstance().getDeviceId()
						+ " screen size => width:" + width + "  height:"
						+ height + "  versionCode:" + getLocalVersionCode(this)
						+ "  versionName: " + versionName + " channel: "
						+ channelId);
	}

	void initUmeng() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable(new UmengEnableCallback(this));
	}

	/**
	 * initViews must run before initDots, because the dot array is sized from views.
	 */
	void initialize() {
		if (mSharePref.get("has_used", Boolean.class)) {
			startActivity(new Intent(this, UnlockGesturePasswordActivity.class));
			finish();
			return;
		}
		initViews();
		initDots();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_app_guide);
		initUmeng();
		getScreenSize();
		// The dots are still updated on page changes while the row stays hidden.
		linearParent.setVisibility(View.GONE);
		initialize();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
