/*
 * Shows the areas a user can pick a number in and opens the number chooser for the tapped one. The
 * list is requested with GetAreaListTask using the session's user number and key, and the reply
 * goes to an AreaListCallback holding this activity. A tap checks connectivity first and then
 * passes the area's name, code and id as intent extras.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.AreaAdapter;
import com.talrovik.fiveonenumber.xj.async.http.GetAreaListTask;
import com.talrovik.fiveonenumber.xj.model.Area;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 归属地选择界面
 */
public class ChooseAttributionsActivity extends BaseActivity {
	@ViewInject(id = R.id.chooseattribution_btn_back, click = "onClick")
	private Button mbtnBack;
	@ViewInject(id = R.id.login_lv_attributions, itemClick = "lvItemClick")
	private ListView mLvAttribute;

	/**
	 * The adapter is built over this same list instance, and lvItemClick reads areas from it by
	 * row position.
	 */
	List<Area> mAreas;
	AreaAdapter mAttributionsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login_attributions);

		// initData must run first so the adapter and list exist before the request is sent.
		initData();
		loadAttributions();
	}

	private void initData() {
		mAreas = new ArrayList<Area>();

		mAttributionsAdapter = new AreaAdapter(this,mAreas,R.layout.adapter_attributions_item);
		mLvAttribute.setAdapter(mAttributionsAdapter);
	}

	/**
	 * 获取归属地列表数据。
	 */
	private void loadAttributions() {
		Map<String, Object> postData = new HashMap<String, Object>();
		String userNo = SessionManager.getUserNumber();
		String key = SessionManager.getUserKey();
		postData.put("userNo", userNo);

		new GetAreaListTask(new AreaListCallback(this), this).setNeedDialog(
				false, null).postExecute(postData, key);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseattribution_btn_back:
			finish();
			break;
		default:
			break;
		}
	};

	@SuppressWarnings("unused")
	public void lvItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 判断网络是否连接
		boolean isNetwork = NetworkUtils.isNetworkAvailable(this);
		// Without a network the user gets a toast and stays on this screen.
		if(!isNetwork){
			Toaster.show(this, "网络连接不可用", Toast.LENGTH_LONG);
			return;
		}
		Intent mIntent = new Intent();
		// The row position indexes mAreas directly, since the adapter was built over this list.
		Area area = mAreas.get(position);
		mIntent.putExtra("areaName", area.getAreaName());
		mIntent.putExtra("areaCode", area.getAreaCode());
		// Choose51NumberActivity reads areaName and areaId; areaCode is sent but not read there.
		mIntent.putExtra("areaId", area.getAreaId());
		mIntent.setClass(this, Choose51NumberActivity.class);
		startActivity(mIntent);
	}
	
}
