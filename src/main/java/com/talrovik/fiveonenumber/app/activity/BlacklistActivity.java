/*
 * Loads and shows the user's blacklist. onCreate posts a request built from session values, and
 * BlacklistResponseHandler, which holds this activity, answers it. updateListView then toggles the
 * empty-state text. The add button opens AddContactToBlacklistActivity for a result, and an OK
 * result sends the same request again, so the list is fetched anew rather than changed locally.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.BlacklistAdapter;
import com.talrovik.fiveonenumber.xj.async.http.BlackPhoneListTask;
import com.talrovik.fiveonenumber.xj.model.BlackPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.view.inject.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlacklistActivity extends BaseActivity {
    /**
     * The click value names the onClick method below, which tells this button from the back button
     * by view id.
     */
    @ViewInject(id = R.id.personal_blacklist_btn_add, click = "onClick")
    private Button mbtnAdd;

    @ViewInject(id = R.id.personal_blacklist_btn_back, click = "onClick")
    private Button mbtnBack;

    @ViewInject(id = R.id.personal_blacklist_lv_list)
    ListView mlvBlacklist;

    @ViewInject(id = R.id.personal_blacklist_tv_nodata)
    private TextView mtvNodata;

    /**
     * 请求码
     */
    private final static int REQUEST_CODE_ADD_BLACKPHONE = 1;

    List<BlackPhone> mBlackPhones;

    BlacklistAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_blacklist);
        getBlackList();
    }

    /**
     * Sends userNo and virtualPhone as parameters, while userKey goes to postExecute as a separate
     * argument. setNeedDialog is given false, and a new task and handler are built on every call.
     */
    private void getBlackList() {
        //请求参数
        Map<String, Object> params = new HashMap<String, Object>();
        String userNo = SessionManager.getUserNumber();
        String virtualPhone = SessionManager.getVirtualPhoneNumber();
        String userKey = SessionManager.getUserKey();
        params.put("userNo", userNo);
        params.put("virtualPhone", virtualPhone);
        BlackPhoneListTask task = new BlackPhoneListTask(
                new BlacklistResponseHandler(BlacklistActivity.this), this);
        task.setNeedDialog(false, null).postExecute(params, userKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not compared, so an OK result from any activity started for a result here
        // reloads the list. A cancelled add screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            getBlackList();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_blacklist_btn_add:
                goAddBlackPhone();
                break;
            case R.id.personal_blacklist_btn_back:
                finish();
                break;
        }
    }

    private void goAddBlackPhone() {
        Intent intent = new Intent().setClass(this,
                AddContactToBlacklistActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_BLACKPHONE);
    }

    /**
     * A null list and an empty list are handled alike by showing the no-data message, and any
     * non-empty list hides it.
     */
    public void updateListView(List<BlackPhone> blackPhones) {
        if (blackPhones == null || blackPhones.isEmpty()) {
            mtvNodata.setText("小号君好崇拜你，不怕骚扰，居然没有黑名单人员！");
            mtvNodata.setVisibility(View.VISIBLE);
        } else {
            mtvNodata.setVisibility(View.GONE);
        }
    }

}
