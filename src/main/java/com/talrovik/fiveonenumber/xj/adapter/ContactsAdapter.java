/*
 * Lists contacts by display name under letter headings. A row shows its heading only when its
 * upper-cased sort key differs from the previous contact's, so the list must be ordered by sort
 * key for each heading to appear once. setContacts swaps in a new list and redraws, and a null
 * list gives zero rows.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：联系人Adapter.<br/>
 */
public class ContactsAdapter extends BaseAdapter {
    
    private HashMap<String, Integer> alphaIndex;
    private String[] sections;
    
    private Context context;
    private LayoutInflater inflater;
    private List<PhoneContact> contacts;
    
    public ContactsAdapter(Context context, List<PhoneContact> contacts) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.contacts = contacts;
        this.alphaIndex = new HashMap<String, Integer>();
        this.sections = new String[contacts.size()];
    }
    
    public void setContacts(List<PhoneContact> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }
    
    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsViewHolder holder = null;
        if (convertView == null) {
            // Rows always use the contacts item layout; no layout id is taken from the caller.
            convertView = inflater.inflate(R.layout.adapter_contacts_item, null);
            holder = new ContactsViewHolder();
            holder.groupTitleView = (TextView) convertView.findViewById(R.id.contacts_tv_group_title);
            holder.contactNameView = (TextView) convertView.findViewById(R.id.contacts_tv_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ContactsViewHolder) convertView.getTag();
        }
        holder.contactNameView.setText(contacts.get(position).getDesplayName());
        
        // Sort keys are compared upper-cased, so "a" and "A" fall under one heading.
        String currentKey = contacts.get(position).getSortKey().toUpperCase();
        // For position 0 the previous key is a single space, so the first row shows its heading
        // unless its own key is a space; for keys A, a, B the headings show at rows 0 and 2.
        String previousKey = (position - 1) >= 0 ? contacts.get(position - 1).getSortKey() : " ";
        previousKey = previousKey.toUpperCase();
        // Visibility is set in both branches because a recycled row may still show a heading from
        // its last position.
        if (!previousKey.equals(currentKey)) {
            convertView.findViewById(R.id.contacts_tv_group_title).setVisibility(View.VISIBLE);
            holder.groupTitleView.setText(currentKey);
        } else {
        	convertView.findViewById(R.id.contacts_tv_group_title).setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
}
