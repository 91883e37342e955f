/*
 * Keeps the login screen's two buttons in step with its input. After each text change it rereads
 * both the phone field and the verification field and enables or disables each button.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrovik.fiveonenumber.xj.util.StringUtils;

class LoginTextWatcher implements TextWatcher
{
    
    LoginTextWatcher(LoginActivity loginActivity)
    {
        owner = loginActivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String telephone = owner.mActvUser.getText().toString();
        String verification = owner.metVerification.getText().toString();
        
        // The get-code button also stays off while mIsGetCheckCode is true;
        // VerificationCountDownTimer clears that flag when the countdown ends.
        if (!StringUtils.isBlank(telephone) && !owner.mIsGetCheckCode)
        {
            owner.mbtnGetVerification.setEnabled(true);
        }
        else
        {
            owner.mbtnGetVerification.setEnabled(false);
        }
        
        //所有数据填写完毕，登录按钮可以使用
        if (!StringUtils.isBlank(telephone) && !StringUtils.isBlank(verification))
        {
            owner.mbtnLogin.setEnabled(true);
        }
        else
        {
            owner.mbtnLogin.setEnabled(false);
        }

    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    final LoginActivity owner;
}
