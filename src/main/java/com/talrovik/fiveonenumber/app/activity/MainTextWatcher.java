package com.talrovik.fiveonenumber.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the call row while the dial field holds a number and hides it once the field is empty.
 */
class MainTextWatcher implements TextWatcher
{
    MainTextWatcher(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        owner.llCallLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    final MainFramwork owner;
}
