/*
 * Click handler with the same effect as PeriodFocusChangeListener but without a focus check, so it
 * fires on every tap of a period field.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.R;

//列表时间点击事件
class PeriodTimeClickListener implements View.OnClickListener {
    final AddDisturbancePeriod activity;

    PeriodTimeClickListener(AddDisturbancePeriod addDisturbancePeriod) {
        super();
        this.activity = addDisturbancePeriod;
    }

    @Override
    public void onClick(View view) {
        this.activity.softInputHidden();
        this.activity.mllPeriodContent.setVisibility(View.VISIBLE);
        this.activity.mllPeriodEdit.setVisibility(View.VISIBLE);

        // A click from any other view still hides the keyboard and shows the panels, but it leaves
        // mIsStartTime and the label untouched.
        if(view.getId() == R.id.personal_et_period_starttime) {
            this.activity.mIsStartTime = true;
            this.activity.mtvTime.setText(this.activity.mDateType == 0 ? "开始日期" : "开始时间");
        }else if (view.getId() == R.id.personal_et_period_endtime) {
            this.activity.mIsStartTime = false;
            this.activity.mtvTime.setText(this.activity.mDateType == 0 ? "结束日期" : "结束时间");
        }
    }
}
