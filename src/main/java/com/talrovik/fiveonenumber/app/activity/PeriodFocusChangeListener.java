/*
 * Focus handler for the start and end fields of AddDisturbancePeriod that hides the soft keyboard,
 * shows the period panels and records which end of the period is being edited.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.R;

//获取焦点
class PeriodFocusChangeListener implements View.OnFocusChangeListener {
    final AddDisturbancePeriod activity;

    PeriodFocusChangeListener(AddDisturbancePeriod addDisturbancePeriod) {
        super();
        this.activity = addDisturbancePeriod;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // These steps run on gaining and on losing focus alike, so the panels are shown again even
        // when focus leaves a field.
        this.activity.softInputHidden();
        this.activity.mllPeriodContent.setVisibility(View.VISIBLE);
        this.activity.mllPeriodEdit.setVisibility(View.VISIBLE);

        // Only a gain of focus on one of the two fields changes mIsStartTime and the label;
        // mDateType 0 picks the date wording and any other value the time wording.
        if(hasFocus && view.getId() == R.id.personal_et_period_starttime) {
            this.activity.mIsStartTime = true;
            this.activity.mtvTime.setText(this.activity.mDateType == 0 ? "开始日期" : "开始时间");
        }else if (hasFocus && view.getId() == R.id.personal_et_period_endtime) {
            this.activity.mIsStartTime = false;
            this.activity.mtvTime.setText(this.activity.mDateType == 0 ? "结束日期" : "结束时间");
        }

    }
}
