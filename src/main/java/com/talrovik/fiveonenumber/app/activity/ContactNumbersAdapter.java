/*
 * Shows a contact's phone numbers in ContactDetailsActivity, one row per number. Each row has a
 * formatted number text and a message button. Rows reuse inflated views through a
 * ContactNumberViewHolder kept in the view's tag, and each bind sets new listeners that carry the
 * row position.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.ListBaseAdapter;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.List;

class ContactNumbersAdapter extends ListBaseAdapter<String> {

    final ContactDetailsActivity activity;

    public ContactNumbersAdapter(ContactDetailsActivity detailsActivity, Context context, List<String> numbers, int layoutResId) {
        super(context, numbers, layoutResId);
        activity = detailsActivity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ContactNumberViewHolder holder;
        // A null view means there is nothing to recycle. The row is inflated, both children are
        // looked up once, and they are cached in the tag. A recycled view reuses its cached
        // holder.
        if (view == null) {
            view = inflater.inflate(layoutResId, null);
            holder = new ContactNumberViewHolder();
            holder.number = (TextView) view.findViewById(R.id.contacts_detail_number);
            holder.messageButton = (Button) view.findViewById(R.id.contacts_detail_message);
            view.setTag(holder);
        } else {
            holder = (ContactNumberViewHolder) view.getTag();
        }
        holder.number.setText(StringUtils.formatPhoneNumber(getItem(position)));
        // Listeners are replaced on every bind because a recycled row may now show a different
        // position. Keeping the old listener would act on the number that row showed before.
        holder.messageButton.setOnClickListener(new SendMessageClickListener(this, position));
        holder.number.setOnClickListener(new NumberTextClickListener(this, position));
        return view;
    }
}
