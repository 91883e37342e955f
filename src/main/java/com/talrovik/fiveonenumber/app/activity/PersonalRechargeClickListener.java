/*
 * Click callback on the Personal screen that opens the in-app WebActivity on a fixed recharge
 * payment page, with the recharge caption as its title.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;
import com.talrovik.fiveonenumber.xj.view.WebActivity;

//充值
class PersonalRechargeClickListener implements ViewClickCallback {
    final Personal personal;

    PersonalRechargeClickListener(Personal personal) {
        super();
        this.personal = personal;
    }

    @Override
    public void onclick(View view) {
        WebActivity.showWeb(this.personal.getActivity(), "http://shop.example:8082/WebApp/bestPay/JudgechannelIdforPay" +
                ".action?channelid=YOUR_CHANNEL_ID", "充值");
    }
}
