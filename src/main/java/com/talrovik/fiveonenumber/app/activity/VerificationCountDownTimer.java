/*
 * Countdown for the get-code button. Each tick shows the remaining whole seconds and keeps the
 * button disabled, and at the end it restores the label and clears mIsGetCheckCode.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.os.CountDownTimer;

class VerificationCountDownTimer extends CountDownTimer
{

    VerificationCountDownTimer(LoginActivity loginActivity, long countDown, long interval)
    {
        super(countDown, interval);
        owner = loginActivity;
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
        // Integer division truncates, so 59999 ms shows "59秒".
        owner.mbtnGetVerification.setText(millisUntilFinished / 1000 + "秒");
        owner.mbtnGetVerification.setEnabled(false);
    }

    final LoginActivity owner;
}
