/*
 * Removes one number row from the contact edit screen. Once fewer than five rows remain, it shows
 * the add-number layout again.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

class RemoveNumberClickListener implements android.view.View.OnClickListener {
    final EditNumbersAdapter adapter;
    final int position;

    RemoveNumberClickListener(EditNumbersAdapter numbersAdapter, int i) {
        adapter = numbersAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // Setting mSetFocus makes the adapter focus the last row on the redraw that follows.
        adapter.activity.mSetFocus = true;
        adapter.activity.handleNumers();
        // This check keeps at least one entry. With 2 rows, 2 - 1 > 0, so the row is removed. With
        // 1 row, nothing is removed.
        if (adapter.activity.mEditNumbersAdapter.getCount() - 1 > 0) {
            adapter.activity.mNumberList.remove(position);
            adapter.notifyDataSetChanged();
        }
        // Going from 5 rows to 4 brings the add-number layout back.
        if (adapter.activity.mEditNumbersAdapter.getCount() < 5) {
            adapter.activity.mrlAddNumberLayout.setVisibility(View.VISIBLE);
        }
    }
}
