/*
 * Shows the editable phone-number rows of ContactAddOrEditActivity, backed by the activity's
 * mNumberList. getView binds the formatted number and hides the remove button when only one row
 * exists. It focuses the last row while mSetFocus is set, and it gives each remove button a
 * RemoveNumberClickListener for that row's position.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.ListBaseAdapter;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.fiveonenumber.xj.widget.TelEditText;

import java.util.List;

class EditNumbersAdapter extends ListBaseAdapter<String> {
    final ContactAddOrEditActivity activity;

    public EditNumbersAdapter(ContactAddOrEditActivity editActivity, Context context, List<String> numbers, int layoutResId) {
        super(context, numbers, layoutResId);
        activity = editActivity;
    }

    @Override
    public int getCount() {
        // The count never drops below one, so a contact with no numbers still shows one blank
        // input. getCount reads activity.mNumberList, not the list passed to the constructor, so
        // the two must be the same list for the rows to match the data.
        if (activity.mNumberList.isEmpty()) {
            return 1;
        } else {
            return activity.mNumberList.size();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EditNumberViewHolder holder;
        if (view == null) {
            view = inflater.inflate(layoutResId, null);
            holder = new EditNumberViewHolder();
            holder.numberInput = (TelEditText) view.findViewById(R.id.contacts_et_edit_item_number);
            holder.removeButton = (Button) view.findViewById(R.id.contacts_btn_edit_item_reduce);
            view.setTag(holder);
        } else {
            holder = (EditNumberViewHolder) view.getTag();
        }
        // Focus goes only to the last row, and only while mSetFocus is true.
        // RemoveNumberClickListener sets that flag.
        if (activity.mSetFocus && position == getCount() - 1) {
            holder.numberInput.requestFocus();
        }
        // This reads mEditNumbersAdapter, which is taken to be this same adapter. With a count of
        // 1, the single row cannot be removed.
        if (activity.mEditNumbersAdapter.getCount() <= 1) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }
        if (position < activity.mEditNumbersAdapter.getCount()) {
            holder.numberInput.setText(StringUtils.formatPhoneNumber(getItem(position)));
        }
        holder.removeButton.setOnClickListener(new RemoveNumberClickListener(this, position));
        return view;
    }
}
