package com.talrovik.fiveonenumber.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.view.inject.ViewInjector;

/**
 * Base of the fragment-holding activities: puts the activity on the ActivityStack and fills the
 * @ViewInject fields once the content view is set.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ViewInjector.getInstance().inject(this, getWindow().getDecorView());
	}
}
