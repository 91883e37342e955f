/*
 * Lists setup guides for those entries of the PlatformInfo enum whose package is installed on the
 * device. onCreate binds the views, gives PlatformGuideAdapter the shared platforms list, then
 * calls updateView, which refills that list and shows either the expandable list or a not-found
 * layout.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.app.ExpandableListActivity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.PlatformGuideAdapter;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingGuide extends ExpandableListActivity {

    Button btnBack;
    ExpandableListView listView;
    LinearLayout noFoundLayout;

    PlatformGuideAdapter adapter;
    /**
     * Shared with the adapter, so loadPlatforms changes it in place and the adapter sees the
     * result without being rebuilt.
     */
    List<PlatformInfo> platforms = new ArrayList<PlatformInfo>();

    void refreshList() {
        listView.deferNotifyDataSetChanged();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which is caught here and
     * read as not installed.
     */
    boolean isPackageInstalled(String packageName) {
        boolean tag = false;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            tag = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return tag;
    }

    void loadPlatforms() {
        // Cleared first so repeated loads do not add the same platform twice.
        platforms.clear();
        for (PlatformInfo info : PlatformInfo.values()) {
            if (isPackageInstalled(info.pkg)) {
                LogUtil.debug(getClass(), "add info:" + new Gson().toJson(info));
                platforms.add(info);
            }
        }
    }

    void updateView() {
        loadPlatforms();
        if (platforms != null && platforms.size() > 0) {
            noFoundLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            refreshList();

        } else {
            noFoundLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_permission_setting_guide);
        btnBack = (Button) findViewById(R.id.permission_setting_guide_btn_back);
        listView = getExpandableListView();
        noFoundLayout = (LinearLayout) findViewById(R.id.permission_setting_guide_ll_nofound);

        btnBack.setOnClickListener(new PermissionGuideCloseListener(this));

        adapter = new PlatformGuideAdapter(this, platforms);
        // A null group indicator removes the default expand arrow from each group row.
        listView.setGroupIndicator(null);
        setListAdapter(adapter);
        listView.setOnGroupExpandListener(new PermissionGuideGroupExpandListener(this));

        // Runs after setListAdapter, so the refresh in updateView reaches the adapter that is
        // already attached; the list is built only here, not again in onResume.
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
