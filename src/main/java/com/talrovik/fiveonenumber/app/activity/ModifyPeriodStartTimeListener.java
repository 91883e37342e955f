/*
 * Fills the start-time field with the picked time in 24-hour "HH:mm" form, padding single digits
 * with a zero, so 9:03 becomes "09:03".
 */
package com.talrovik.fiveonenumber.app.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 修改时间段开始时间的事件类
 */
class ModifyPeriodStartTimeListener implements TimePickerDialog.OnTimeSetListener {
	final ModifyPeriod activity;

	ModifyPeriodStartTimeListener(ModifyPeriod activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.metStarttime.setText(new StringBuilder().append((hourOfDay < 10) ? "0" + hourOfDay : hourOfDay)
				.append(":").append((minute < 10) ? "0" + minute : minute));
	}

}
