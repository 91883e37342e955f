/*
 * Click handler for one period's checkbox. It passes updatePeriodState the checked state captured
 * when the row was bound, not the state after this click.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.view.View;

class PeriodCheckListener implements View.OnClickListener {
    final UserPeriodAdapter adapter;
    final boolean checked;
    final int position;

    PeriodCheckListener(UserPeriodAdapter adapter, boolean checked, int position) {
        this.adapter = adapter;
        this.checked = checked;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.updatePeriodState(checked, position);
    }
}
