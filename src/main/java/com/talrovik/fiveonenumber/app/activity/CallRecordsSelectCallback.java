/*
 * Keeps a CallRecords reference under the RouteCallback type and declares no methods of its own.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.util.RouteCallback;

class CallRecordsSelectCallback implements RouteCallback {
    final CallRecords records;

    CallRecordsSelectCallback(CallRecords callRecords) {
        records = callRecords;
    }
}
