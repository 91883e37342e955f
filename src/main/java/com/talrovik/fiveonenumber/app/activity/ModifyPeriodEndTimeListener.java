/*
 * Writes the time picked in the dialog into the end-time field as zero-padded "HH:mm". For
 * example, hour 7 and minute 5 become "07:05", while 18:30 stays "18:30".
 */
package com.talrovik.fiveonenumber.app.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 修改时间段的结束时间监听类
 */
class ModifyPeriodEndTimeListener implements TimePickerDialog.OnTimeSetListener {

	final ModifyPeriod activity;

	ModifyPeriodEndTimeListener(ModifyPeriod activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.metEndtime.setText(new StringBuilder().append((hourOfDay < 10) ? "0" + hourOfDay : hourOfDay)
				.append(":").append((minute < 10) ? "0" + minute : minute));
	}

}
