/*
 * Shows the contact search layout; the activity adds no behaviour beyond setting that layout.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.os.Bundle;

import com.talrovik.fiveonenumber.xj.R;

public class SearchContactsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_search_contact);
		
	}
	
}
