/*
 * Reads and writes call-log rows (CallRecord) in tb_call_records: single inserts, renaming the
 * contact for a number, lookup and deletion by number, and the base date-descending findAll. Each
 * write opens its own transaction and commits only when a row was affected. toCallRecord maps
 * every column back, including both the table's id and the stored _id.
 */
package com.talrovik.fiveonenumber.xj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.dao2.CallRecordDao;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.CallRecord;

import java.util.ArrayList;
import java.util.List;

public class CallRecordDaoImpl extends BaseDao<CallRecord> implements CallRecordDao{
	public CallRecordDaoImpl(Context context) {
		super(context);
	}

	@Override
	public long insert(CallRecord cr) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		values = new ContentValues();
		values.put("_id", cr.get_id());
		values.put("contactId", cr.getContactId());
		values.put("name", cr.getName());
		values.put("number", cr.getNumber());
		values.put("date", cr.getDate());
		values.put("duration", cr.getDuration());
		values.put("isNew", cr.getIsNew());
		values.put("type", cr.getType());
		// insert returns the new row id, or -1 on error, in which case the transaction rolls back
		// and -1 reaches the caller.
		affectedRows = db.insert(tableName, null, values);
		LogUtil.debug(getClass(), "insert "+cr.getNumber());
		if (affectedRows>0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}

	@Override
	public long updateNameByNumber(String name, String number) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		values = new ContentValues();
		values.put("name", name);
		// Renames every stored call with this number; 0 rows means nothing matched, and the
		// transaction ends without a commit.
		affectedRows = db.update(tableName, values, "number=?", new String[]{String.valueOf(number)});
		if (affectedRows > 0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}

	@Override
	CallRecord toEntity(Cursor cursor) {
		return toCallRecord(cursor);
	}

	@Override
	public List<CallRecord> findAll() {
		return super.findAll();
	}
	
	@Override
	public List<CallRecord> findByNumber(String number) {
		// Results come newest first by date; an unknown number gives an empty list, not null.
		list = new ArrayList<CallRecord>();
		db = helper.getReadableDatabase();
		cursor = db.query(tableName, null, "number=?", new String[]{String.valueOf(number)}, null, null, "date desc");
		while(cursor!=null && cursor.moveToNext()){
			list.add(toCallRecord(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public long deleteByNumber(String address) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		// The parameter is a phone number, matched against the number column.
		affectedRows = db.delete(tableName, "number=?", new String[]{String.valueOf(address)});
		if (affectedRows>0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}
	
	CallRecord toCallRecord(Cursor cursor){
		entity = new CallRecord();
		// id is the table's own key, separate from _id, which insert writes from the record.
		entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		entity.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
		entity.setContactId(cursor.getLong(cursor.getColumnIndex("contactId")));
		entity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
		entity.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
		entity.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
		entity.setName(cursor.getString(cursor.getColumnIndex("name")));
		entity.setNumber(cursor.getString(cursor.getColumnIndex("number")));
		entity.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return entity;
	}

	@Override
	void initTable() {
		tableName = "tb_call_records";
	}
}
