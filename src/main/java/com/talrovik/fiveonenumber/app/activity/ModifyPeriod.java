/*
 * Creates a new user time period or edits an existing one, chosen by whether the launching intent
 * carries extras. The days come from seven checkboxes and the start and end times from picker
 * dialogs opened by tapping the time fields. On save, the times lose their colons, the days are
 * joined into a pipe-separated code string, and the result is posted as an update task (edit,
 * carrying the period id) or an add task (new). Leaving with either time filled in asks for
 * confirmation first.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.http.AddUserPeriodTask;
import com.talrovik.fiveonenumber.xj.async.http.UpdateUserPeriodTask;
import com.talrovik.fiveonenumber.xj.model.UserPeriod;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyPeriod extends BaseActivity {

	/**
	 * Set only by initData when extras are present; AddOrModifyPeriod then uses period.getId(), so
	 * period must be non-null in that mode.
	 */
	private boolean mIsEdit;
	private UserPeriod period;

	@ViewInject(id = R.id.personal_iv_period_add_back, click = "onClick")
	private ImageView mcbBack;
	@ViewInject(id = R.id.personal_btn_add_period_save, click = "onClick")
	private Button mbtnAddPeriod;

	@ViewInject(id = R.id.period_modify_iv_sunday)
	private CheckBox mcbSunday;
	@ViewInject(id = R.id.period_modify_iv_monday)
	private CheckBox mcbMonday;
	@ViewInject(id = R.id.period_modify_iv_tuesday)
	private CheckBox mcbTuesday;
	@ViewInject(id = R.id.period_modify_iv_wednesday)
	private CheckBox mcbWednesday;
	@ViewInject(id = R.id.period_modify_iv_thursday)
	private CheckBox mcbThursday;
	@ViewInject(id = R.id.period_modify_iv_friday)
	private CheckBox mcbFriday;
	@ViewInject(id = R.id.period_modify_iv_saturday)
	private CheckBox mcbSaturday;

	@ViewInject(id = R.id.period_modify_sunday)
	private RelativeLayout mrlSunday;
	@ViewInject(id = R.id.period_modify_monday)
	private RelativeLayout mrlMonday;
	@ViewInject(id = R.id.period_modify_tuesday)
	private RelativeLayout mrlTuesday;
	@ViewInject(id = R.id.period_modify_wednesday)
	private RelativeLayout mrlWednesday;
	@ViewInject(id = R.id.period_modify_thursday)
	private RelativeLayout mrlThursday;
	@ViewInject(id = R.id.period_modify_friday)
	private RelativeLayout mrlFriday;
	@ViewInject(id = R.id.period_modify_saturday)
	private RelativeLayout mrlSaturday;

	@ViewInject(id = R.id.period_modify_et_starttime, click = "onClick")
	EditText metStarttime;
	@ViewInject(id = R.id.period_modify_et_endtime, click = "onClick")
	EditText metEndtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_modify_period);
		initData();
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Any extras at all switch to edit mode; a bundle without "serializable_period" leaves
			// period null, and updateView would then fail.
			mIsEdit = true;
			period = (UserPeriod) bundle.getSerializable("serializable_period");
			updateView(period);
		}
	}

	/**
	 * Reverses getPeriodsChecked: each day digit present in the weeks string (7 for Sunday, 1 to 6
	 * for Monday to Saturday) checks its box. Times are stored without a colon and need at least
	 * two characters, e.g. "0830" is shown as "08:30".
	 */
	private void updateView(UserPeriod period) {
		String weeks = period.getWeeks();
		String startTime = period.getStartTime();
		String endTime = period.getEndTime();
		if (weeks.contains("7")) {
			mcbSunday.setChecked(true);
		}
		if (weeks.contains("1")) {
			mcbMonday.setChecked(true);
		}
		if (weeks.contains("2")) {
			mcbTuesday.setChecked(true);
		}
		if (weeks.contains("3")) {
			mcbWednesday.setChecked(true);
		}
		if (weeks.contains("4")) {
			mcbThursday.setChecked(true);
		}
		if (weeks.contains("5")) {
			mcbFriday.setChecked(true);
		}
		if (weeks.contains("6")) {
			mcbSaturday.setChecked(true);
		}
		metStarttime.setText(startTime.substring(0, 2) + ":"
				+ startTime.substring(2));
		metEndtime.setText(endTime.substring(0, 2) + ":"
				+ endTime.substring(2));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_iv_period_add_back:
			checkGoback();
			break;
		case R.id.personal_btn_add_period_save:
			AddOrModifyPeriod();
			break;
		case R.id.period_modify_et_starttime:
            // Both pickers open at 00:00 in 24-hour mode; the listeners receive this activity so
            // they can fill in the matching field.
            TimePickerDialog startDialog = new TimePickerDialog(this,
                    android.R.style.Theme_Holo_Light_Panel,
                    new ModifyPeriodStartTimeListener(this), 0, 0, true);
			startDialog.show();
			break;
		case R.id.period_modify_et_endtime:
            TimePickerDialog endDialog = new TimePickerDialog(this,
                    android.R.style.Theme_Holo_Light_Panel,
                    new ModifyPeriodEndTimeListener(this), 0, 0, true);
			endDialog.show();
			break;
		}
	}

	private void AddOrModifyPeriod() {
		// Stripping the colon turns the shown "08:30" back into the stored "0830", the format
		// updateView expects.
		String startTime = metStarttime.getText().toString().replace(":", "");
		String endTime = metEndtime.getText().toString().replace(":", "");
		String weeks = getPeriodsChecked().toString();

		if (StringUtils.isBlank(startTime)) {
			Toaster.show(this, "请设置开始时间", 1);
		} else if (StringUtils.isBlank(endTime)) {
			Toaster.show(this, "请设置结束时间", 1);
		} else if (StringUtils.isBlank(weeks)) {
			Toaster.show(this, "请设置星期", 1);
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userNo", SessionManager.getUserNumber());
			map.put("virtualPhone",
					SessionManager.getVirtualPhoneNumber());
			// The call and SMS limits are always sent as "1"; only the days, the times and, when
			// editing, the id vary.
			map.put("callLimit", "1");
			map.put("smsLimit", "1");
			map.put("startTime", startTime);
			map.put("endTime", endTime);
			map.put("weeks", weeks);
			if (mIsEdit) {
				map.put("id", period.getId());
				new UpdateUserPeriodTask(new ModifyPeriodCallback(this), this)
						.setNeedDialog(false, null).postExecute(map,
								SessionManager.getUserKey());
			} else {
				new AddUserPeriodTask(new ModifyPeriodSubmitCallback(this),
						this).setNeedDialog(false, null).postExecute(map,
						SessionManager.getUserKey());
			}
		}
	}

	/**
	 * Sunday is written as "7" with no separator and every other day with a leading "|", e.g.
	 * Sunday, Monday and Friday give "7|1|5", while Monday and Wednesday alone give "|1|3". No
	 * checked day gives an empty string, which the save checks reject.
	 */
	private StringBuilder getPeriodsChecked() {
		StringBuilder sb = new StringBuilder();
		if (mcbSunday.isChecked()) {
			sb.append(7);
		}
		if (mcbMonday.isChecked()) {
			sb.append("|1");
		}
		if (mcbTuesday.isChecked()) {
			sb.append("|2");
		}
		if (mcbWednesday.isChecked()) {
			sb.append("|3");
		}
		if (mcbThursday.isChecked()) {
			sb.append("|4");
		}
		if (mcbFriday.isChecked()) {
			sb.append("|5");
		}
		if (mcbSaturday.isChecked()) {
			sb.append("|6");
		}
		return sb;
	}

	private void checkGoback() {
		// Only the two time fields are checked; changed weekday boxes alone do not trigger the
		// confirmation.
		if (StringUtils.isBlank(metStarttime.getText().toString()) && StringUtils.isBlank(metEndtime.getText().toString())) {
			finish();
		} else {
			// 弹出对话框，点击yes则后退
			new ConfirmDialog(this).build(true, "提示", "你确定要放弃当前编辑吗？", new ModifyPeriodCloseListener(this), new ModifyPeriodEmptyListener(this)).show();
		}
	}

}
