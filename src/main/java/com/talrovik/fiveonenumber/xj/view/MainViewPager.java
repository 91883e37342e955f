package com.talrovik.fiveonenumber.xj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the main screen; layouts name this class so that @ViewInject fields of this type
 * match.
 */
public class MainViewPager extends ViewPager {

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
