package com.talrovik.fiveonenumber.xj.service;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.dao.CallRecordDaoImpl;
import com.talrovik.fiveonenumber.xj.dao2.CallRecordDao;
import com.talrovik.fiveonenumber.xj.dao2.RecordsLastDao;
import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.model.RecordsLast;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;

import java.util.List;

/**
 * The app's own call records: the rows of tb_call_records and, one per number, the summary rows
 * of tb_records_last that its triggers keep. Loads and deletes run off the main thread and answer
 * on it; an empty result is FAILURE with a prompt text. Passing silently skips the progress
 * dialog.
 */
public class CallRecordService {

    CallRecordDao recordRepo;
    RecordsLastDao lastRepo;
    private Context context;

    public CallRecordService(Context cx) {
        this.context = cx;
        recordRepo = new CallRecordDaoImpl(context);
        lastRepo = new com.talrovik.fiveonenumber.xj.dao.RecordsLastDao(context);
    }

    public long insert(CallRecord record) {
        return recordRepo.insert(record);
    }

    /**
     * The newest record of every number, newest first.
     */
    public void loadRecords(boolean silently, ResultCallback<List<RecordsLast>> callback) {
        new RecordsLastLoadTask(this, callback, progress(silently)).execute();
    }

    /**
     * Every record of one number, newest first.
     */
    public void loadRecords(String number, boolean silently, ResultCallback<List<CallRecord>> callback) {
        new NumberRecordsLoadTask(this, callback, progress(silently), number).execute();
    }

    /**
     * Deletes every record of one number; the result is true when a row went.
     */
    public void deleteRecords(String number, boolean silently, ResultCallback<Boolean> callback) {
        new NumberRecordsDeleteTask(this, callback, progress(silently), number).execute();
    }

    /**
     * The shown progress dialog, or null when silently. The tasks dismiss it when done.
     */
    ConfirmDialog progress(boolean silently) {
        if (silently) {
            return null;
        }
        ConfirmDialog dialog = new ConfirmDialog(context).init(false, null);
        dialog.show();
        return dialog;
    }
}
