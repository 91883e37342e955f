/*
 * Receives the area list loaded asynchronously for ChooseAttributionsActivity, appends it to the
 * activity's mAreas and tells mAttributionsAdapter to redraw.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.Area;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

import java.util.List;

class AreaListCallback implements AsyncCallBack {
    final ChooseAttributionsActivity activity;

    AreaListCallback(ChooseAttributionsActivity attributionsActivity) {
        activity = attributionsActivity;
    }

    public void onAreasLoaded(State state, List<Area> list) {
        // Any state other than success shows the state's message and closes the screen.
        if (state != State.SUCCESS) {
            Toaster.show(activity, state.getMsg(), 1);
            activity.finish();
        } else if (list != null) {
            activity.mAreas.addAll(list);
            activity.mAttributionsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void callback(State state, Object result) {
        onAreasLoaded(state, (List) result);
    }
}
