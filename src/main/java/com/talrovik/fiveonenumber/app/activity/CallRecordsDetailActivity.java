/*
 * Shows record history for the virtual number. With a network it posts one server request and
 * tells its callback, CallRecordsDetailLoadCallback, the operation type. Offline it reads all
 * local rows for the number and pages them into the adapter's list. mShowRecordList is the list
 * given to the adapter and only grows, while mLocalRecordList holds the full local result that
 * cutLocalList slices 20 at a time.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.RecordDetailAdapter;
import com.talrovik.fiveonenumber.xj.dao.CallHistoryDaoImpl;
import com.talrovik.fiveonenumber.xj.async.http.CallSmsRecordTask;
import com.talrovik.fiveonenumber.xj.model.RecordDetail;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.util.NetworkUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallRecordsDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.personal_setting_prlv_callrecords)
    PullToRefreshListView prlvList;

    @ViewInject(id = R.id.personal_setting_btn_callrecords_back, click = "onClick")
    private Button mbtnBack;

    @ViewInject(id = R.id.records_tv_nodata)
    private TextView mtvNodata;

    RecordDetailAdapter adapter;

    /**
     * Given to the adapter in onCreate, so it must be appended to rather than replaced.
     */
    List<RecordDetail> mShowRecordList = new ArrayList<RecordDetail>();
    List<RecordDetail> mLocalRecordList = new ArrayList<RecordDetail>();

    private int currentPage = 0;

    private int pageSize = 20;

    private int pageNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_call_records_detail);
        adapter = new RecordDetailAdapter(this, mShowRecordList,
                R.layout.adapter_record_history_item);
        prlvList.setAdapter(adapter);
        prlvList.setOnRefreshListener(new CallRecordsDetailRefreshListener(this));
        getRecords();
    }

    private void getRecords() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The first server request uses optrType 1 and an empty stream number.
            getRecordsFromServer(1, "");
        } else {
            getRecordsFromDB();
        }
    }

    private void getRecordsFromDB() {
        mLocalRecordList = new CallHistoryDaoImpl(this)
                .findByNumber(SessionManager.getVirtualPhoneNumber());
        if (mLocalRecordList != null && mLocalRecordList.size() > 0) {
            // Counts pages by ceiling division: 45 rows give (45 - 1) / 20 + 1 = 3 pages, and
            // exactly 40 rows give 2.
            pageNumber = (mLocalRecordList.size() - 1) / pageSize + 1;
            cutLocalList();
        }
        updateview();
    }


    /**
     * Appends the next page and advances currentPage. Once currentPage reaches pageNumber it
     * returns null and adds nothing. For 45 rows the third call takes subList(40, 45), with the
     * end clamped to the list size.
     */
    final List<RecordDetail> cutLocalList() {
        List<RecordDetail> recordData = null;
        if (currentPage + 1 <= pageNumber) {
            recordData = mLocalRecordList.subList(currentPage * pageSize, (currentPage + 1) * pageSize > mLocalRecordList.size() ? mLocalRecordList.size() : (currentPage + 1) * pageSize);
            currentPage++;
            mShowRecordList.addAll(recordData);
        }
        return recordData;
    }

    final void getRecordsFromServer(int optrType, String streamNumberId) {
        // 请求参数
        Map<String, Object> params = new HashMap<String, Object>();
        String userNo = SessionManager.getUserNumber();
        String virtualPhoneNumber = SessionManager.getVirtualPhoneNumber();
        String userKey = SessionManager.getUserKey();
        params.put("userNo", userNo);
        params.put("virtualPhone", virtualPhoneNumber);
        params.put("optrType", optrType);
        params.put("streamNum", streamNumberId);
        // optrType goes both into the request and to the callback, so the callback knows which
        // kind of request it answers.
        CallSmsRecordTask task = new CallSmsRecordTask(new CallRecordsDetailLoadCallback(this, optrType),
                this);
        task.setNeedDialog(false, null).postExecute(params, userKey);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_setting_btn_callrecords_back:
                finish();
                break;
        }
    }

    /**
     * Only toggles the no-data text, based on whether mShowRecordList is empty.
     */
    void updateview() {
        if (mShowRecordList.isEmpty()) {
            mtvNodata.setVisibility(View.VISIBLE);
        } else {
            mtvNodata.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the given records through the same DAO class that getRecordsFromDB reads from.
     */
    final void insertToDB(List<RecordDetail> details) {
        CallHistoryDaoImpl callHistoryDao = new CallHistoryDaoImpl(this);
        callHistoryDao.insertAll(details);
    }
}
