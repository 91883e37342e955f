/*
 * Drives an expandable list of platform guides. Each PlatformInfo is one group showing its title,
 * its icon and an up or down arrow, with exactly one child that holds an info image and a settings
 * button. The button carries its PlatformInfo in its tag. PlatformSettingClickListener reads the
 * tag back and calls openPlatformSettings, which launches the activity named by the platform's
 * package and class fields and passes this app's package name as an extra.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.PlatformInfo;

import java.util.List;

public class PlatformGuideAdapter extends BaseExpandableListAdapter {
    Context context;

    LayoutInflater inflater;

    List<PlatformInfo> platforms;

    public PlatformGuideAdapter(Context context, List<PlatformInfo> platforms) {
        this.context = context;
        this.platforms = platforms;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Any exception from starting the activity is caught. Only SAFE_HUAWEI gets a second attempt;
     * for other platforms the failure is just printed.
     */
    void openPlatformSettings(PlatformInfo info) {
        try {
            Intent intent = new Intent();
            intent.setClassName(info.pkg, info.activity);
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback keeps the same package but targets a fixed class name. If that also
            // fails, only its own exception is printed, not the first one.
            if (info == PlatformInfo.SAFE_HUAWEI) {
                // Fall back to the main screen of the Huawei system manager
                try {
                    Intent intent = new Intent();
                    intent.setClassName(info.pkg, "com.huawei.systemmanager.mainscreen.MainScreenActivity");
                    intent.putExtra("extra_pkgname", context.getPackageName());
                    context.startActivity(intent);
                    return;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }
            e.printStackTrace();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Both getChild and getGroup return the group's PlatformInfo, since each group has a
        // single child built from it.
        return this.platforms.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored here and in getGroupView, so every call inflates a fresh layout
        // with no parent.
        View view = this.inflater.inflate(R.layout.adapter_permission_setting_guide_item_child, null);
        ImageView infoImage = (ImageView) view.findViewById(R.id.permission_setting_guide_item_iv_info);
        Button settingButton = (Button) view.findViewById(R.id.permission_setting_guide_item_btn_setting);
        settingButton.setTag(this.platforms.get(groupPosition));
        infoImage.setBackgroundResource(this.platforms.get(groupPosition).resInfoId);

        // A new listener is created for each child view; it needs only the adapter, since the
        // platform comes from the button's tag.
        settingButton.setOnClickListener(new PlatformSettingClickListener(this));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.platforms.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.platforms.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.adapter_permission_setting_guide_item_group, null);
        TextView nameText = (TextView) view.findViewById(R.id.permission_setting_guide_item_tv_name);
        ImageView iconImage = (ImageView) view.findViewById(R.id.permission_setting_guide_item_iv_icon);
        ImageView arrowImage = (ImageView) view.findViewById(R.id.permission_setting_guide_item_iv_arrow);
        nameText.setText(this.platforms.get(groupPosition).title);
        iconImage.setBackgroundResource(this.platforms.get(groupPosition).resId);
        // isExpanded picks the arrow: up when the group is open, down when it is closed.
        if (isExpanded) {
            arrowImage.setBackgroundResource(R.drawable.ic_arrow_up);
            return view;
        }

        arrowImage.setBackgroundResource(R.drawable.ic_arrow_down);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the group and child positions, which stay stable only while the platforms list
        // is not reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
