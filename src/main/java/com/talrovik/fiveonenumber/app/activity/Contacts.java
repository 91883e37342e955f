package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.ContactsAdapter;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.util.PinyinHelper;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录页面：手机联系人按拼音首字母分组显示
 */
public class Contacts extends BaseFragment {

	/** 联系人详情请求码 */
	private final static int REQUESTCODE_CONTACT_DETAILS = 0x01;

	@ViewInject(id = R.id.contacts_btn_search, click = "onClick")
	Button btnSearch;

	@ViewInject(id = R.id.contacts_tv_nodata)
	TextView noData;

	@ViewInject(id = R.id.contacts_lv_contacts, itemClick = "lvItemClick")
	ListView lvContacts;

	List<PhoneContact> contacts = new ArrayList<PhoneContact>();

	ContactsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_contacts, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ContactsAdapter(getActivity(), contacts);
		lvContacts.setAdapter(adapter);
	}

	/**
	 * Reloads on every return, so contacts added, edited or deleted on other screens show.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadContacts();
	}

	/**
	 * Reads every phone number row of the system contacts and joins the numbers of one contact. A
	 * contact without a name is shown under its first number.
	 */
	void loadContacts() {
		Map<Integer, PhoneContact> found = new LinkedHashMap<Integer, PhoneContact>();
		Cursor cursor = getActivity().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			int contactId = cursor.getInt(0);
			PhoneContact contact = found.get(contactId);
			if (contact == null) {
				contact = new PhoneContact();
				contact.setContactId(contactId);
				String name = cursor.getString(1);
				contact.setDesplayName(StringUtils.isBlank(name) ? cursor.getString(2) : name);
				contact.setWholespell(new PinyinHelper().getPinyin(contact.getDesplayName()));
				contact.setSortKey(StringUtils.toSortKey(contact.getWholespell()));
				contact.setNumbersList(new ArrayList<String>());
				found.put(contactId, contact);
			}
			contact.getNumbersList().add(cursor.getString(2));
		}
		if (cursor != null) {
			cursor.close();
		}
		// The adapter holds this same list, so it is refilled in place.
		contacts.clear();
		contacts.addAll(found.values());
		Collections.sort(contacts, new ContactsSortComparator());
		adapter.notifyDataSetChanged();
		noData.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	void onClick(View view) {
		switch (view.getId()) {
		case R.id.contacts_btn_search:
			startActivity(new Intent(getActivity(), SearchContactsActivity.class));
			break;
		default:
			break;
		}
	}

	public void lvItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ContactDetailsActivity.class);
		intent.putExtra("serializable_PHONE_CONTACT", contacts.get(position));
		// The details screen answers with code 2 and the edited contact; the list is read again
		// on resume either way.
		startActivityForResult(intent, REQUESTCODE_CONTACT_DETAILS);
	}
}
