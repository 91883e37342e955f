package com.talrovik.fiveonenumber.xj.adapter;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.BlackPhone;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class BlacklistRemoveCallback implements AsyncCallBack {
    
    final BlacklistAdapter adapter;
    final BlackPhone phone;
    
    BlacklistRemoveCallback(BlacklistAdapter adapter, int position) {
        this.adapter = adapter;
        this.phone = adapter.getItem(position);
    }
    /**
     * 删除号码回调
     * @param result
     */
    public void onRemoveResult(State state, Boolean result) {
        //删除
        if(state == State.SUCCESS){
            // Only a successful result removes the item, the one at the tapped position when the
            // request was sent, wherever it stands now.
            this.adapter.items.remove(this.phone);
            this.adapter.notifyDataSetChanged();
        }
        // The activity is refreshed and a toast is shown on both success and failure.
        this.adapter.activity.updateListView(adapter.items);
        String msg = state == State.SUCCESS ? "移除成功" : "移除失败";
        Toaster.show(adapter.context,msg, 1);
    }

	@Override
	public void callback(State state, Object result) {
        // The result is cast to Boolean. A result of any other type throws here.
        this.onRemoveResult(state, (Boolean)result);
	}
    
}
