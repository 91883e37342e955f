package com.talrovik.fiveonenumber.app.activity;

import android.os.CountDownTimer;

/**
 * Counts down on the bind screen's get-code button. The button is re-enabled and mIsGetCheckCode
 * cleared only in onFinish.
 */
class VerificationCountDownTimer2 extends CountDownTimer
{

    VerificationCountDownTimer2(BindPhoneNumberActivity bindActivity, long countDown, long interval)
    {
        super(countDown, interval);
        owner = bindActivity;
    }

    @Override
    public void onFinish()
    {
        owner.mbtnGetVerification.setEnabled(true);
        owner.mbtnGetVerification.setText("获取验证码");
        owner.mIsGetCheckCode = false;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        owner.mbtnGetVerification.setText(millisUntilFinished / 1000 + "秒");
        owner.mbtnGetVerification.setEnabled(false);
    }

    final BindPhoneNumberActivity owner;
}
