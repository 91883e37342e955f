/*
 * Receives the server's answer to a period toggle. It toasts the answer's message, writes the
 * resulting isValid value into the adapter's list and refreshes the list.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class PeriodUpdateCallback implements AsyncCallBack {
    final UserPeriodAdapter adapter;
    final int position;
    final boolean applying;

    PeriodUpdateCallback(UserPeriodAdapter adapter, int position, boolean applying) {
        this.adapter = adapter;
        this.position = position;
        this.applying = applying;
    }

    public void onUpdated(State state, Void result) {
        Toaster.show(adapter.activity, state.getMsg(), 1);
        // On success the period takes the toggled state, otherwise it keeps its previous one
        if (state == State.SUCCESS) {
            // applying holds the state before the click: when it is true, success stores 0 and
            // failure restores 1.
            adapter.items.get(position).setIsValid(applying ? 0 : 1);
        } else {
            adapter.items.get(position).setIsValid(applying ? 1 : 0);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void callback(State state, Object result) {
        // Void has no instances, so this cast succeeds only for a null result.
        onUpdated(state, (Void) result);
    }
}
