package com.talrovik.fiveonenumber.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrovik.view.inject.ViewInjector;

/**
 * Base of the app's fragments: fills the @ViewInject fields from the fragment's view before the
 * subclass's onActivityCreated body runs.
 */
public class BaseFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewInjector.getInstance().inject(this, getView());
	}

}
