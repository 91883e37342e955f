package com.talrovik.fiveonenumber.app.activity;

import android.support.v4.view.ViewPager;

/**
 * A page reached by swiping selects its menu item as a tap on the menu would. Pages selected
 * through setCurrentItem are not passed back, so the dial pad is not toggled twice.
 */
class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
{
    MyOnPageChangeListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        if (dragged)
        {
            owner.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            dragged = true;
        }
        else if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            dragged = false;
        }
    }

    final MainFramwork owner;
    boolean dragged;
}
