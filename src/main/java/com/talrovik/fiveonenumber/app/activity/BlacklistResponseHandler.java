/*
 * Receives the blacklist request's result through the raw AsyncCallBack. callback casts the
 * untyped result to a list of BlackPhone and hands it to onListResult. onListResult writes that
 * list into BlacklistActivity's mBlackPhones, mAdapter and mlvBlacklist, then has updateListView
 * refresh the screen.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.BlacklistAdapter;
import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.BlackPhone;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

import java.util.List;

/**
 * 获取黑名单的回调: a loaded list gets a new adapter; a failure is shown and the list counts as
 * empty.
 */
class BlacklistResponseHandler implements AsyncCallBack {
	final BlacklistActivity activity;

	BlacklistResponseHandler(BlacklistActivity activity) {
		this.activity = activity;
	}

	public void onListResult(State state, List<BlackPhone> list) {
		if (state == State.SUCCESS) {
			activity.mBlackPhones = list;
			activity.mAdapter = new BlacklistAdapter(activity, activity.mBlackPhones,
					R.layout.adapter_blacklist_item);
			activity.mlvBlacklist.setAdapter(activity.mAdapter);
			// updateListView gets the same list object the new adapter holds.
			activity.updateListView(list);
		} else {
			Toaster.show(activity, state.getMsg(), Toast.LENGTH_LONG);
			// Passing null tells updateListView that there is no data.
			activity.updateListView(null);
		}
	}

	@Override
	public void callback(State state, Object result) {
		// The cast is unchecked, so only the caller decides what the list really holds.
		onListResult(state, (List<BlackPhone>) result);
	}
}
