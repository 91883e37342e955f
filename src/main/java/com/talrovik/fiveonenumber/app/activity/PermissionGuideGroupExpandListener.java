/*
 * Makes the permission guide's expandable list behave as an accordion. Whenever a group expands,
 * every other group up to the adapter's group count is collapsed.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.widget.ExpandableListView;

/**
 * 展开二级列表的事件处理类
 */
 class PermissionGuideGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final PermissionSettingGuide activity;

	PermissionGuideGroupExpandListener(PermissionSettingGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
			if (groupPosition != i)// 将指定组之外的组全部折叠
			{
				activity.listView.collapseGroup(i);
			}
		}
	}
}
