/*
 * Fills MainFramwork's dial input with a chosen number. It makes sure the first pager page is
 * showing, reveals the call layout and writes the formatted number.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.service.PhoneCallListener;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

class NumberSelectListener implements PhoneCallListener
{
    NumberSelectListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void dial(String number)
    {
        // If the pager is already on page 0, only the keyboard needs showing; otherwise the pager
        // is moved there.
        if(owner.mViewPager.getCurrentItem() == 0)
        {
            owner.displayKeyboard();
        }
        else
        {
            owner.setCurrentItem(0);
        }
        owner.llCallLayout.setVisibility(View.VISIBLE);
        owner.etInputNumber.setText(StringUtils.formatPhoneNumber(number));
        // Puts the cursor after the last character of the formatted number.
        owner.etInputNumber.setSelection(owner.etInputNumber.getText().length());
    }

    final MainFramwork owner;

}
