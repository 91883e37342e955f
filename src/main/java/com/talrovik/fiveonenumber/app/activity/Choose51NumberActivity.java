/*
 * Lets the user pick a number for a chosen area and then apply for it. Number data comes from a
 * QueryVirtualListTask request that reports back through an AvailableNumbersCallback holding this
 * activity. The list is shown five entries at a time by giving the NumberRangeAdapter an inclusive
 * index range, and the refresh button moves to the next page, wrapping back to the first. Tapping
 * a row records the number and opens a confirmation dialog, whose listener objects also hold this
 * activity. Receive51Number then posts the chosen number through RegisterByVirtualPhoneTask.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.NumberRangeAdapter;
import com.talrovik.fiveonenumber.xj.async.http.QueryVirtualListTask;
import com.talrovik.fiveonenumber.xj.async.http.RegisterByVirtualPhoneTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Choose51NumberActivity extends BaseActivity {
	

	@ViewInject(id = R.id.choosenumber_btn_back, click = "onClick")
	private Button mbtnBack;
	@ViewInject(id = R.id.choosenumber_tv_attribute)
	private TextView mtvAttribution;
	@ViewInject(id = R.id.choosenumber_lv_numbers, itemClick = "lvItemClick")
	private ListView mlv51Numbers;


	@ViewInject(id = R.id.choosenumber_ll_refresh, click = "onClick")
	private LinearLayout mllRefreshNumber;
	
	@ViewInject(id = R.id.choosenumber_tv_introduce)
	TextView mtvIntro;
	@ViewInject(id = R.id.choosenumber_tv_notice)
	TextView tvNotice;
	@ViewInject(id = R.id.choosenumber_ll_none_attribution)
	LinearLayout mllNoneAttribution;
	@ViewInject(id = R.id.choosenumber_rl_selectNUmber)
	RelativeLayout choosenumber_rl_selectNUmber;
	
	
	private NumberRangeAdapter mVirtualNumbersListAdapter;
	List<String> m51Numbers;
	String mAttribution;
	/**
	 * Zero-based page number; page p covers list indexes p*5 to p*5+4.
	 */
	private int mPageIndex = 0;
	/**
	 * Page count set by getMaxPage; setAdapter reads it to clamp the last page and to wrap.
	 */
	private int mMaxPage;
	/**
	 * First and last list indexes of the current page, both inclusive, as passed to setRange.
	 */
	private int mFirstPos;
	private int mEndPos;
	private String mSelectedNumber;
	
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login_choose_51number);
		initData();
	}

	private void initData() {
		m51Numbers = new ArrayList<String>();
		mVirtualNumbersListAdapter = new NumberRangeAdapter(this, m51Numbers,
				R.layout.adapter_51numbers_item);
		mlv51Numbers.setAdapter(mVirtualNumbersListAdapter);

		Intent intent = getIntent();
		// These extra keys match the ones ChooseAttributionsActivity puts on its intent.
		mAttribution = intent.getStringExtra("areaName");// 获取到上一个activity的传值
		// The header shows the area name after a fixed prefix.
		mtvAttribution.setText(StringUtils.join(new String[]{"新疆.",mAttribution}));// 设置头部名称
		String areaId = intent.getStringExtra("areaId");// 获取区域id
		load51NumbersData(areaId);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosenumber_btn_back:
			finish();
			break;
		case R.id.choosenumber_ll_refresh:
			replaceNumbers();
			break;

		default:
			break;
		}
	};
	
	private void replaceNumbers() {
		// The index may run past the last page here; setAdapter wraps it back to zero.
		mPageIndex++;
		resetListviewItems();
		setAdapter();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish(); // back button
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 五个号码数据。
	 * @param areaID	归属地编码
	 */
	private void load51NumbersData(String areaID) {
		Map<String, Object> map = new HashMap<String, Object>();
		String myPhone = SessionManager.getUserNumber();
		String key = SessionManager.getUserKey();

		map.put("userNo", myPhone);
		map.put("areaId", areaID);
		// busiType is 2 when getUserCnet() returns 1 and 1 otherwise; gotoRegisterName and
		// lvItemClick branch on the same value.
		map.put("busiType", SessionManager.getUserCnet()==1?2:1);

		new QueryVirtualListTask(new AvailableNumbersCallback(this), this)
				.setNeedDialog(false, null).postExecute(map, key);
	}
	
	final void checkReplaceButtonEnable(){
		// Enabled only with more than five numbers, that is, with more than one page to cycle
		// through.
		if(m51Numbers.isEmpty() || m51Numbers.size() <= 5){
			mllRefreshNumber.setEnabled(false);
		}else{
			mllRefreshNumber.setEnabled(true);
		}
	}
	void enterLogin() {
		SessionManager.clearUserData();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	void getMaxPage() {
		int mLetterListSize = m51Numbers.size();
		// Ceiling of size/5: 12 numbers give 12/5+1 = 3 pages, 10 numbers give 2, and an empty
		// list gives 0.
		mMaxPage = (mLetterListSize % 5 == 0) ? mLetterListSize / 5 : mLetterListSize / 5 + 1;
	}
	void shoGetNumberDialog(String number, String message, String positiveButton, String negativeButton){
		// Html.fromHtml turns the <br/> markup into line breaks, and toString keeps only the plain
		// text for the dialog.
		new ConfirmDialog(this).build(false, Html.fromHtml(StringUtils.join(new String[]{"已选小号<br/>",StringUtils.formatPhoneNumber(number)})).toString(), Html.fromHtml(message).toString(), positiveButton, negativeButton, new Receive51NumberClickListener(this), new
				NoOpDismissListener(this)).show();
	}
	void showOwenNotice(){
		new ConfirmDialog(this).setup(false, "小号申请成功，系统需要3~5分钟为您开通，请耐心等待。", "我知道了", new GotoMainClickListener(this)).show();
	}


	void finishThis() {
		new ConfirmDialog(this).build(false, null,
				"您确定退出选号重新登录吗？", new EnterLoginClickListener(this),
				new NoOpClickListener(this)).show();
	}


	final void gotoRegisterName(){//跳转到身份验证界面
		// With a getUserCnet() of 1 the activity only closes; otherwise it opens
		// RegisterNameActivity, flagged as coming from login.
		if(SessionManager.getUserCnet()==1){
			finish();
			return;
		}
		
		startActivity(new Intent().setClass(this,
				RegisterNameActivity.class).putExtra("login_to_valid", true));
		finish();
	}

	final void Receive51Number(){//领取51号码
		String userNo = SessionManager.getUserNumber();
		String key = SessionManager.getUserKey();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userNo", userNo);
		// mSelectedNumber is set in lvItemClick, so this request must follow a row click.
		map.put("virtualPhone", mSelectedNumber);

		new RegisterByVirtualPhoneTask(new Receive51NumberCallback(this), this)
				.setNeedDialog(false, null).postExecute(map, key);
	};

	
	void setAdapter() {
		mFirstPos = mPageIndex * 5;
		mEndPos = mFirstPos + 4;
	
		// With 12 numbers and 3 pages, page 2 starts at 10 and its end is cut from 14 to 11. A
		// page index of 3 falls into the wrap branch and resets to 0..4. An empty list gives
		// mMaxPage 0, so page 0 also takes the wrap branch.
		if (mPageIndex == mMaxPage - 1) {
			mEndPos = m51Numbers.size() - 1;

		} else if (mPageIndex > mMaxPage - 1) {
			mPageIndex = 0;
			mFirstPos = 0;
			mEndPos = mFirstPos + 4;
		}

		mVirtualNumbersListAdapter.setRange(mFirstPos, mEndPos);
		mVirtualNumbersListAdapter.notifyDataSetChanged();
		mlv51Numbers.setVisibility(View.VISIBLE);
		
		// Row count changes with the range, so the list height is recomputed after every page
		// change.
		setListViewHeightBasedOnChildren(mlv51Numbers);
		
	}
	
	public void lvItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reapplying the range first makes mFirstPos match the visible page, because position
		// counts from the page's first row.
		setAdapter();
		// On page 1, a click on position 2 selects list index 5+2 = 7.
		mSelectedNumber = m51Numbers.get(mFirstPos + position);
		
		mlv51Numbers.setItemChecked(position, true);
		checkReplaceButtonEnable();
		// The dialog's fee wording depends on the same getUserCnet() check used for busiType.
		if(SessionManager.getUserCnet() == 1){
			shoGetNumberDialog(mSelectedNumber, "资费说明：<br/>1、功能使用费：10元/月。<br/>2、小号不再产生通信费用（包含语音、短信）。<br/>3、领用成功后，将在主号上按月收取。", "立即领用", "重新选择");
		}else{
			shoGetNumberDialog(mSelectedNumber, "资费说明：<br/>1、功能使用费：10 元/月。从小号上扣取，小号需单独充值。<br/>2、小号不再产生通信费用（包含语音、短信）。<br/>", "立即领用", "重新选择");
		}
	
	}
	
	

	/**
	 * 将ListView的高度计算为其childview的高度,用于ListView和其他view的同步显示.
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the height is left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Five 60px rows with 1px dividers give 300 + 1*4 = 304px, enough to show every row
		// without scrolling.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 *取消选号，选号清空
	 */
	private void resetListviewItems(){
		int count = mVirtualNumbersListAdapter.getCount();
		// Unchecks every row the adapter currently reports, so no selection carries over to the
		// next page.
		for (int i = 0; i < count; i++) {
			mlv51Numbers.setItemChecked(i, false);
		}
	}
}
