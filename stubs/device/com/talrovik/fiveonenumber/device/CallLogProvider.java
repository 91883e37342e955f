// Stand-in for the phone's call log (content://call_log/calls): one table of calls.
package com.talrovik.fiveonenumber.device;

import android.net.Uri;

/** Columns as CallLog.Calls names them; date defaults to now, duration to 0, new to 1. */
public class CallLogProvider extends DeviceStoreProvider {
    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                        + " date INTEGER DEFAULT (CAST(strftime('%s','now') AS INTEGER) * 1000),"
                        + " duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1)" };
    }

    @Override
    protected Source source(Uri uri) {
        return new Source("calls", "calls", null);
    }
}
