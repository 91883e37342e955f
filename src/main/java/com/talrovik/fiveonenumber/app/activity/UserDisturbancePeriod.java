/*
 * A screen listing the user's time periods fetched from the server. onCreate builds the adapter
 * over mUserPeriods, and getPeriods requests the list, which PeriodsLoadCallback receives. Tapping
 * a row shows a bottom popup whose delete and modify rows go to PeriodOptionClickListener with the
 * chosen period. Add and modify both start ModifyPeriod with request code 1, and any RESULT_OK
 * reloads the whole list. Delete sends DelUserPeriodTask, and DeletePeriodCallback gets the reply
 * along with the period.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.UserPeriodAdapter;
import com.talrovik.fiveonenumber.xj.async.http.DelUserPeriodTask;
import com.talrovik.fiveonenumber.xj.async.http.GetUserPeriodListTask;
import com.talrovik.fiveonenumber.xj.model.UserPeriod;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.SelectPopWindow;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:勿扰时段设置
 */
public class UserDisturbancePeriod extends BaseActivity {

	@ViewInject(id = R.id.personal_iv_period_back, click = "onClick")
	private ImageView mivBack;

	@ViewInject(id = R.id.personal_btn_add_period, click = "onClick")
	private Button mbtnAddPeriod;

	@ViewInject(id = R.id.personal_lv_period, itemClick = "onItemclick")
	ListView mlvPeriod;

	@ViewInject(id = R.id.period_tv_nodata)
	TextView mtvNodata;

	UserPeriodAdapter mPeriodAdapter;

	/**
	 * The adapter is built over this list, and onItemclick reads it by row position, so its order
	 * has to match what the ListView shows.
	 */
	List<UserPeriod> mUserPeriods = new ArrayList<UserPeriod>();

	/**
	 * Created once in init and reused. Each call to showFuncOption swaps in fresh content.
	 */
	SelectPopWindow mSelectPopWindow;

	final void deletePeriod(UserPeriod period) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userNo", SessionManager.getUserNumber());
		paramMap.put("virtualPhone", SessionManager.getVirtualPhoneNumber());
		// The server identifies the period by its id. The whole period object is handed to
		// DeletePeriodCallback as well.
		paramMap.put("id", period.getId());
		
		new DelUserPeriodTask(new DeletePeriodCallback(this, period),this).setNeedDialog(false, null).postExecute(paramMap, SessionManager.getUserKey());
	}

	private void getPeriods(){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userNo", SessionManager.getUserNumber());
		paramMap.put("virtualPhone", SessionManager.getVirtualPhoneNumber());
		
		new GetUserPeriodListTask(new PeriodsLoadCallback(this),this).setNeedDialog(false, null).postExecute(paramMap, SessionManager.getUserKey());
	}
	
	private void init() {

		mPeriodAdapter = new UserPeriodAdapter(this, mUserPeriods,R.layout.adapter_period_item);

		mlvPeriod.setAdapter(mPeriodAdapter);

		mSelectPopWindow = new SelectPopWindow(UserDisturbancePeriod.this);

	}
	
	final void modifyPeriod(UserPeriod period){
		
		Intent intent = new Intent();
		intent.setClass(this, ModifyPeriod.class);
		Bundle bundle = new Bundle();
		// The add path in onClick starts ModifyPeriod with no extras at all, so these two extras
		// are what a modify launch adds.
		bundle.putSerializable("serializable_period", period);
		bundle.putBoolean("contact_type", true);
		intent.putExtras(bundle);
		// Add uses the same request code 1. onActivityResult ignores the request code, so any OK
		// result from either path triggers a full reload.
		startActivityForResult(intent, 1);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled edit keeps the current list without a server call.
		if (resultCode == RESULT_OK) {
			getPeriods();
		}
	}

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.personal_iv_period_back:
			finish();
			break;
		case R.id.personal_btn_add_period:

			intent = new Intent();
			intent.setClass(this, ModifyPeriod.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_user_disturbance_period);

		// init runs first so that the adapter and popup exist before the first list request goes
		// out.
		init();
		getPeriods();

	}

	public void onItemclick(AdapterView<?>adapterView, View view, int position, long i){
		// The row position indexes mUserPeriods directly. For example, tapping the third row
		// passes element 2 to the popup.
		showFuncOption(mUserPeriods.get(position));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	void showFuncOption(UserPeriod period) {
		// One listener instance is set on both the delete and the modify rows and carries the
		// chosen period.
		PeriodOptionClickListener listener = new PeriodOptionClickListener(this, period);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwindow_modify_period, null);

		view.findViewById(R.id.period_ll_delete).setOnClickListener(listener);
		view.findViewById(R.id.period_ll_modify).setOnClickListener(listener);

		mSelectPopWindow.setContentView(view);
		// The popup is anchored to the window's decor view at the bottom, with no offset.
		mSelectPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

	}
	
}
