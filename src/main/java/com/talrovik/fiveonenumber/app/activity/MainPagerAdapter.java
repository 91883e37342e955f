/*
 * Pager adapter that shows MainFramwork's fragment list as ViewPager pages. It adds each fragment
 * to the owner's FragmentManager on first use and uses the fragment's root view as the page
 * object.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class MainPagerAdapter extends PagerAdapter
{

    MainPagerAdapter(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(owner.mFragmentBases.get(position).getView());
    }

    @Override
    public int getCount()
    {
        return owner.mFragmentBases.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = owner.mFragmentBases.get(position);
        if (!fragment.isAdded())
        { // 如果未被添加，则添加Fragment
            // The fragment is added without a container; executePendingTransactions runs the add
            // immediately so that getView below already returns the created view.
            FragmentTransaction ft = owner.fm.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            owner.fm.executePendingTransactions();
        }

        // addView throws if the view already has a parent, so a page that is still attached is not
        // added twice.
        if (fragment.getView().getParent() == null)
        {
            container.addView(fragment.getView()); // 为viewpager增加布局
        }

        return fragment.getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // This matches because instantiateItem returns the fragment's view itself.
        return view == object;
    }

    final MainFramwork owner;
}
