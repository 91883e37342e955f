package com.talrovik.fiveonenumber.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrovik.fiveonenumber.xj.util.StringUtils;

/**
 * Reads both input fields of the bind screen on every change, so one instance serves either
 * field.
 */
class PhoneTextWatcher implements TextWatcher
{

    PhoneTextWatcher(BindPhoneNumberActivity bindActivity)
    {
        owner = bindActivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String telephone = owner.mActvUser.getText().toString();
        String verification = owner.metVerification.getText().toString();

        // A code can be requested only for a non-blank number while no countdown runs.
        owner.mbtnGetVerification.setEnabled(!StringUtils.isBlank(telephone) && !owner.mIsGetCheckCode);
        owner.mbtnConfirm.setEnabled(!StringUtils.isBlank(telephone) && !StringUtils.isBlank(verification));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    final BindPhoneNumberActivity owner;
}
