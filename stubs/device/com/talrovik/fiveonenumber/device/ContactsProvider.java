// Stand-in for the phone's contacts provider (com.android.contacts): raw contacts, their data rows and the views read from them.
package com.talrovik.fiveonenumber.device;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.List;

/**
 * Written as a ContactsContract client writes it: a raw contact, then data rows (name, phone
 * numbers) that point at it. Each raw contact is its own contact (contact_id = raw contact _id);
 * its display_name is its name row. Reading data/phones gives the phone rows with contact_id and
 * display_name; deleting a contact or raw contact deletes its data rows.
 */
public class ContactsProvider extends DeviceStoreProvider {
    private static final String NAME = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = %s AND n.mimetype = '"
            + StructuredName.CONTENT_ITEM_TYPE + "')";

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                        + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT, data3 TEXT)",
                "CREATE TRIGGER raw_contact_deleted AFTER DELETE ON raw_contacts BEGIN"
                        + " DELETE FROM data WHERE raw_contact_id = OLD._id; END",
                "CREATE VIEW view_data AS SELECT data.*, raw_contact_id AS contact_id, "
                        + String.format(NAME, "data.raw_contact_id") + " AS display_name FROM data",
                "CREATE VIEW view_contacts AS SELECT _id, " + String.format(NAME, "raw_contacts._id")
                        + " AS display_name, EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = raw_contacts._id"
                        + " AND p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM raw_contacts" };
    }

    @Override
    protected Source source(Uri uri) {
        List<String> path = uri.getPathSegments();
        String table = path.isEmpty() ? "" : path.get(0);
        if (table.equals("raw_contacts")) {
            return new Source("raw_contacts", "raw_contacts", null);
        } else if (table.equals("contacts")) {
            return new Source("view_contacts", "raw_contacts", null);
        } else if (table.equals("data") && path.size() > 1 && path.get(1).equals("phones")) {
            return new Source("view_data", "data", "mimetype = ?", Phone.CONTENT_ITEM_TYPE);
        } else if (table.equals("data")) {
            return new Source("view_data", "data", null);
        }
        throw new IllegalArgumentException("unknown URI " + uri);
    }
}
