/*
 * Drives paging of the call-record detail list. Pulling down requests type 1 from the server,
 * anchored on the stream number of the first shown record. Pulling up first calls cutLocalList and
 * requests type 2 from the server, anchored on the last shown record, only when cutLocalList
 * returns null.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;

class CallRecordsDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CallRecordsDetailActivity activity;

    CallRecordsDetailRefreshListener(CallRecordsDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The toast does not stop the request: the server call below is still made when no network
        // is available.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toaster.show(activity, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1);
        }
        if (activity.mShowRecordList != null && activity.mShowRecordList.size() > 0) {
            String streamNum = activity.mShowRecordList.get(0).getStreamNum();
            activity.getRecordsFromServer(1, streamNum);
        } else {
            // With nothing shown there is no stream number to anchor on, so an empty string is
            // sent.
            activity.getRecordsFromServer(1, "");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // An empty list has no last record to page from, so the refresh is just ended.
        if (activity.mShowRecordList.isEmpty()) {
            activity.prlvList.onRefreshComplete();
        } else if (activity.cutLocalList() == null) {
            String streamNum = activity.mShowRecordList.get(activity.mShowRecordList.size() - 1).getStreamNum();
            activity.getRecordsFromServer(2, streamNum);
        } else {
            activity.adapter.notifyDataSetChanged();
            activity.prlvList.onRefreshComplete();
        }
    }
}
