/*
 * Maps rows of the CallLogBean table to CallRecord objects, reading number, name, duration, date
 * and type by column name.
 */
package com.talrovik.fiveonenumber.dataservice;

import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.model.CallRecord;

 public class CallRecordDao extends BaseDao<CallRecord>{
    CallRecord record ;

     @Override
     void initTable() {
         tableName="CallLogBean";
     }
     CallRecordDao(Context context) {
        super(context);
    }

    @Override
     CallRecord parseRow(Cursor cursor) {
        return parseRecord(cursor);
    }

    /**
     * Builds a new CallRecord for each row and also keeps it in the record field, so after
     * queryAll the field holds the last row parsed.
     */
    CallRecord parseRecord(Cursor cursor) {
        record =new CallRecord();
        record.setNumber(cursor.getString(cursor.getColumnIndex("number")));
        record.setName(cursor.getString(cursor.getColumnIndex("name")));
        record.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        record.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        record.setType(cursor.getInt(cursor.getColumnIndex("type")));
        return record;
    }

}
