/*
 * Lists the user's disturbance periods, each row showing a time range, the weekdays it covers and
 * a checkbox for whether it is applied. Tapping a checkbox goes through PeriodCheckListener to
 * updatePeriodState, which posts a status change with SetUserPeriodStatusTask.
 * PeriodUpdateCallback then sets the period's isValid and refreshes the list. The hosting context
 * must be a UserDisturbancePeriod, which also serves as the task's activity and the callback's
 * toast context.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.app.activity.UserDisturbancePeriod;
import com.talrovik.fiveonenumber.xj.async.http.SetUserPeriodStatusTask;
import com.talrovik.fiveonenumber.xj.model.UserPeriod;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPeriodAdapter extends ListBaseAdapter<UserPeriod> {
    UserDisturbancePeriod activity;

    public UserPeriodAdapter(Context context, List<UserPeriod> list, int resId) {
        super(context, list, resId);
        // The cast throws ClassCastException when the adapter is built from any other kind of
        // context.
        activity = (UserDisturbancePeriod) context;
    }

    /**
     * Asks the server to flip one period: actType is 0 when the period is currently applied and 1
     * otherwise. A progress dialog that cannot be cancelled shows while it runs;
     * PeriodUpdateCallback updates the row.
     */
    final void updatePeriodState(boolean isApplied, int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userNo", SessionManager.getUserNumber());
        params.put("virtualPhone", SessionManager.getVirtualPhoneNumber());
        params.put("actType", isApplied ? "0" : "1");
        params.put("operType", "3");
        params.put("id", getItem(position).getId());

        SetUserPeriodStatusTask task =
                new SetUserPeriodStatusTask(new PeriodUpdateCallback(this, position, isApplied), activity);
        task.setNeedDialog(false, null).postExecute(params, SessionManager.getUserKey());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeriodViewHolder holder = null;
        if (convertView == null) {
            holder = new PeriodViewHolder();
            convertView = inflater.inflate(layoutResId, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.period_tv_time);
            holder.dateText = (TextView) convertView.findViewById(R.id.period_tv_date);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.period_cb_applied);
            convertView.setTag(holder);
        } else
            holder = (PeriodViewHolder) convertView.getTag();
        UserPeriod period = items.get(position);
        // Each digit from 1 to 7 found anywhere in weeks adds its day name, always in
        // Monday-to-Sunday order, so repeats and order in the string do not matter. For example,
        // "642" builds ",周二,周四,周六".
        String weekDesc = period.getWeeks();
        StringBuilder dayBuilder = new StringBuilder();
        if (weekDesc.contains("1")) {
            dayBuilder.append("周一");
        }
        if (weekDesc.contains("2")) {
            dayBuilder.append(",").append("周二");
        }
        if (weekDesc.contains("3")) {
            dayBuilder.append(",").append("周三");
        }
        if (weekDesc.contains("4")) {
            dayBuilder.append(",").append("周四");
        }
        if (weekDesc.contains("5")) {
            dayBuilder.append(",").append("周五");
        }
        if (weekDesc.contains("6")) {
            dayBuilder.append(",").append("周六");
        }
        if (weekDesc.contains("7")) {
            dayBuilder.append(",").append("周日");
        }
        String days = dayBuilder.toString();
        // A leading comma appears whenever Monday is absent but another day is present. With no
        // digits at all, the text stays empty.
        if (days.startsWith(",")) {
            weekDesc = days.substring(1);
        } else {
            weekDesc = days;
        }

        // Times are expected as HHmm digits, so "0830" and "1800" give "08:30 至 18:00"; a value
        // shorter than two characters throws.
        holder.timeText.setText(period.getStartTime().substring(0, 2) + ":" + period.getStartTime().substring(2) + " 至 "
                + period.getEndTime().substring(0, 2) + ":" + period.getEndTime().substring(2));
        holder.dateText.setText(weekDesc);
        holder.checkBox.setChecked(period.getIsValid() == 1);

        // The state is read before any click toggles the box, so the listener passes the old
        // state, which updatePeriodState treats as isApplied.
        final boolean isChecked = holder.checkBox.isChecked();
        // Setting a new listener on every bind replaces the one left on a recycled view, so the
        // position and state stay current.
        holder.checkBox.setOnClickListener(new PeriodCheckListener(this, isChecked, position));
        return convertView;
    }
}
