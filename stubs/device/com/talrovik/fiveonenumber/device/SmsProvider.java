// Stand-in for the phone's SMS store (content://sms): one table of messages, threaded by address.
package com.talrovik.fiveonenumber.device;

import android.net.Uri;

/**
 * Columns as Telephony.Sms names them. A message inserted without a thread_id joins the thread of
 * its address, or opens a new one; date defaults to now, read to 0, status to -1, type to inbox.
 */
public class SmsProvider extends DeviceStoreProvider {
    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                        + " date INTEGER DEFAULT (CAST(strftime('%s','now') AS INTEGER) * 1000),"
                        + " read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER DEFAULT 1, body TEXT)",
                "CREATE TRIGGER sms_thread AFTER INSERT ON sms WHEN NEW.thread_id IS NULL BEGIN"
                        + " UPDATE sms SET thread_id = COALESCE("
                        + "(SELECT thread_id FROM sms WHERE address = NEW.address AND thread_id IS NOT NULL),"
                        + " (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms)) WHERE _id = NEW._id; END" };
    }

    @Override
    protected Source source(Uri uri) {
        return new Source("sms", "sms", null);
    }
}
