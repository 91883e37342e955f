/*
 * When the remove button is clicked, passes the blacklisted number of the item at the captured
 * position, together with that position, to BlacklistAdapter.removeFromBlacklist.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.view.View;

class BlacklistRemoveClickListener implements View.OnClickListener {
    
    final BlacklistAdapter adapter;
    final int position;
    
    BlacklistRemoveClickListener(BlacklistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        this.adapter.removeFromBlacklist(this.adapter.getItem(this.position).getBlackPhone(), this.position);
    }
    
}
