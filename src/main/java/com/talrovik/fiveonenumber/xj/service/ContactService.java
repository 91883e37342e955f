package com.talrovik.fiveonenumber.xj.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;

import java.util.ArrayList;

/**
 * Reads and writes the phone's own contacts (ContactsContract). A contact is written as one raw
 * contact with a name row and one phone row per number, as BatchAddContact writes them.
 */
public class ContactService {

	ContentResolver resolver;

	public ContactService(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * True when a phone row matches the number (the match SessionManager.findContact uses).
	 */
	public boolean isContact(String number) {
		return findIds(SessionManager.queryPhones(resolver, ID_COLUMNS, number)) != null;
	}

	public void addContact(PhoneContact contact) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, contact.getDesplayName()).build());
		for (String number : contact.getNumbersList()) {
			operations.add(phoneRow(number).withValueBackReference(Data.RAW_CONTACT_ID, 0).build());
		}
		apply(operations);
	}

	/**
	 * Rewrites the name and numbers of the contact. A contact without an id (0) is the one that
	 * holds its first number, matched as isContact matches it.
	 * 
	 * @return the contact's id
	 */
	public int updateContact(PhoneContact contact) {
		long[] ids = findIds(contact.getContactId() > 0
				? resolver.query(Data.CONTENT_URI, ID_COLUMNS, Data.CONTACT_ID + " = ?",
						new String[] { String.valueOf(contact.getContactId()) }, null)
				: SessionManager.queryPhones(resolver, ID_COLUMNS, contact.getNumbersList().get(0)));
		String rawId = String.valueOf(ids[1]);
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
				.withSelection(Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
						new String[] { rawId, StructuredName.CONTENT_ITEM_TYPE })
				.withValue(StructuredName.DISPLAY_NAME, contact.getDesplayName()).build());
		operations.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
				.withSelection(Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
						new String[] { rawId, Phone.CONTENT_ITEM_TYPE }).build());
		for (String number : contact.getNumbersList()) {
			operations.add(phoneRow(number).withValue(Data.RAW_CONTACT_ID, ids[1]).build());
		}
		apply(operations);
		return (int) ids[0];
	}

	public void deleteContact(PhoneContact contact) {
		resolver.delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
				contact.getContactId()), null, null);
	}

	private ContentProviderOperation.Builder phoneRow(String number) {
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, number)
				.withValue(Phone.TYPE, Phone.TYPE_MOBILE);
	}

	private static final String[] ID_COLUMNS = { Data.CONTACT_ID, Data.RAW_CONTACT_ID };

	/**
	 * The contact id and raw contact id of the cursor's first row, or null; closes the cursor.
	 */
	private long[] findIds(Cursor cursor) {
		long[] ids = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ids = new long[] { cursor.getLong(0), cursor.getLong(1) };
			}
			cursor.close();
		}
		return ids;
	}

	private void apply(ArrayList<ContentProviderOperation> operations) {
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, operations);
		} catch (Exception e) {
			LogUtil.debug(getClass(), "contact not saved: " + e);
		}
	}

}
