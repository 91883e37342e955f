package com.talrovik.fiveonenumber.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.prefs.PreferencesHelper;
import com.talrovik.view.inject.ViewInjector;

/**
 * Base of the app's plain activities: opens the shared preferences, puts the activity on the
 * ActivityStack, and fills the @ViewInject fields once the content view is set.
 */
public class BaseActivity extends Activity {

	protected PreferencesHelper mSharePref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharePref = new PreferencesHelper(this);
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ViewInjector.getInstance().inject(this, getWindow().getDecorView());
	}
}
