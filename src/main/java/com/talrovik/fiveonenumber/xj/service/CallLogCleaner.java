/*
 * Moves the newest system call-log entry into the app's own call record store when it matches a
 * number the app dialed, then removes that entry from the system log. cleanCallLog reads the
 * called number saved through SessionManager and pulls the newest row via readLastCallRecord. It
 * relabels and stores the row through CallRecordService, notifies on missed calls and deletes the
 * system row by its _id. The saved called number works as a one-shot flag that cleanCallLog clears
 * at the end of its run.
 */
package com.talrovik.fiveonenumber.xj.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;

import com.talrovik.fiveonenumber.xj.broadcast.NotificationHelper;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class CallLogCleaner {
    Context context;
    CallRecordService recordStore;
    /**
     * Holds the row built by the latest successful readLastCallRecord; it stays as it was when the
     * log is empty.
     */
    CallRecord lastRecord;

    public CallLogCleaner(Context cx) {
        this.context = cx;
        // init call log dao
        recordStore = new CallRecordService(context);
    }

    /*
     * delete sys calllog
     */
    public int deleteSystemCallLog(long _id) {
        // Deletes by primary key and returns the row count, so 0 means no row had that _id.
        return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls._ID + "=" + _id, null);
    }

    // 自动清理历史记录

    public void cleanCallLog() {
        String calledNumber = SessionManager.getCalledNumber();
        if (!StringUtils.isBlank(calledNumber))
            LogUtil.debug(getClass(), "called:" + calledNumber);
        // Nothing is moved unless a called number was saved; with a blank one the method only
        // clears the flag and broadcasts.
        if (!StringUtils.isBlank(calledNumber)) {

            CallRecord record = readLastCallRecord();
            // A null or number-less last row returns here, before the called number is cleared and
            // the broadcast is sent.
            if (record == null || StringUtils.isBlank(record.getNumber()))
                return;

            // Any last call qualifies once a virtual number is stored; otherwise its number must
            // contain the fixed digit string or the called number.
            if (!StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())
                    || record.getNumber().contains("1183443")
                    || record.getNumber().contains(calledNumber)) {

                // The stored record carries the called number, not the number the system logged.
                record.setNumber(calledNumber);

                // 若没命名，按取出的名字命名
                if (StringUtils.isBlank(record.getName()))
                    record.setName(SessionManager.findContactName(context, calledNumber));
                // Only a positive insert result leads to the notification and the removal of the
                // system row, so a failed insert leaves the system entry in place.
                if (recordStore.insert(record) > 0) {

                    if (record.getType() == CallLog.Calls.MISSED_TYPE)
                        NotificationHelper.getInstance().showCallRecordNotification(
                                context, record.getNumber(), record.getName(), record.getDate());
                    int flag = deleteSystemCallLog(record.get_id());
                    LogUtil.debug(getClass(), "delete Sys CallLog:" + flag);
                }

            }
        }
        // Clearing to an empty string keeps the same call from being moved again on the next run.
        SessionManager.saveCalledNumber("");
        context.sendBroadcast(new Intent("has_new_call_log"));

    }

    /**
     * 读取最近一条系统通话记录
     */
    public CallRecord readLastCallRecord() {
        CallRecord record = null;
        // Sorting by date descending makes the first row the newest call; a null cursor or an
        // empty log gives null.
        Cursor cursor = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI, null, null, null,
                CallLog.Calls.DATE + " desc");
        if (cursor != null && cursor.moveToFirst()) {
            lastRecord = new CallRecord();

            lastRecord.setNumber(StringUtils.normalizePhoneNumber(cursor
                    .getString(cursor
                            .getColumnIndex(CallLog.Calls.NUMBER))));
            lastRecord.set_id(cursor.getLong(cursor
                    .getColumnIndex(CallLog.Calls._ID)));
            lastRecord.setIsNew(cursor.getInt(cursor
                    .getColumnIndex(CallLog.Calls.NEW)));
            lastRecord.setType(cursor.getInt(cursor
                    .getColumnIndex(CallLog.Calls.TYPE)));

            lastRecord.setDate(cursor.getLong(cursor
                    .getColumnIndex(CallLog.Calls.DATE)));
            lastRecord.setDuration(cursor.getInt(cursor
                    .getColumnIndex(CallLog.Calls.DURATION)));

            LogUtil.debug(getClass(), "getLastChangeRecord name:"
                    + lastRecord.getName() + " number:"
                    + lastRecord.getNumber() + " type:" + lastRecord.getType());
            record = lastRecord;
        }
        if (cursor != null)
            cursor.close();
        return record;

    }
}
