/*
 * Stores call-detail rows (RecordDetail) in tb_call_history. insertAll writes a batch in one
 * transaction, and findByNumber reads one number's rows back. fillValues and toRecordDetail are
 * the two directions of the same column mapping. Each stored row takes its number column from
 * SessionManager's current virtual number, not from the RecordDetail.
 */
package com.talrovik.fiveonenumber.xj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.dao2.HistoryDao;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.RecordDetail;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class CallHistoryDaoImpl extends BaseDao implements HistoryDao{
	public CallHistoryDaoImpl(Context context) {
		super(context);
	}

	public long insert(RecordDetail detail) {
		return 0;
	}
	
	@Override
	public long insert(Object o) {
		// The raw Dao interface passes an Object; this cast throws ClassCastException for anything
		// but a RecordDetail.
		return insert((RecordDetail)o);
	}

	/**
	 * All inserts share one transaction. It commits only when every insert gives a row id; the first
	 * failed insert stops the batch and its result is returned, else the last row id (0 for an empty
	 * list).
	 */
	public long insertAll(List<RecordDetail> list) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		affectedRows = 0;
		for (RecordDetail rd : list) {
			values = new ContentValues();
			fillValues(values, rd);
			affectedRows  = db.insert(tableName, null, values);
			LogUtil.debug(getClass(), "InsertAll row:"+affectedRows);
			// db.insert returns -1 on failure, so affectedRows stays negative, the check below
			// skips setTransactionSuccessful and every earlier insert in the batch is rolled back.
			// Example: two rows go in and the third fails, so -1 is returned and the table is
			// unchanged.
			if (affectedRows < 1) {
				break;
			}
		}
		if (affectedRows > 0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}
	
	@Override
	Object toEntity(Cursor cursor) {
		return toRecordDetail(cursor);
	}

	@Override
	public List<RecordDetail> findAll() {
		return null;
	}
	
	public List<RecordDetail> findByNumber(String number){
		list = new ArrayList<RecordDetail>();
		db = helper.getReadableDatabase();
		// Details for one number, newest first (streamNum descending), as the server pages them.
		cursor = db.query(tableName, null, "number=?", new String[]{String.valueOf(number)}, null, null, "streamNum desc");
		while (cursor.moveToNext()) {
			list.add(toRecordDetail(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 通话记录详情存储
	 */
	void fillValues(ContentValues values, RecordDetail detail) {
		// The number is read once per row, so every row is filed under the virtual number active
		// at insert time, which findByNumber later matches.
		String number = SessionManager.getVirtualPhoneNumber();
		values.put("streamNum", detail.getStreamNum());
		values.put("number", number);
		values.put("callingNo", detail.getCallingNo());
		values.put("calledNo", detail.getCalledNo());
		values.put("listType", detail.getListType());
		values.put("startTime", detail.getStartTime());
		values.put("endTime", detail.getEndTime());
		values.put("duration", detail.getDuration());
	}

	/**
	 * 游标转对象
	 */
	RecordDetail toRecordDetail(Cursor cursor) {
		// The result goes into the shared entity field, which the raw base type makes an Object,
		// hence the cast on each setter.
		entity = new RecordDetail();
		((RecordDetail)entity).setId(cursor.getInt(cursor.getColumnIndex("id")));
		((RecordDetail)entity).setStreamNum(cursor.getString(cursor.getColumnIndex("streamNum")));
		((RecordDetail)entity).setVirtualPhone(cursor.getString(cursor.getColumnIndex("number")));
		((RecordDetail)entity).setCallingNo(cursor.getString(cursor.getColumnIndex("callingNo")));
		((RecordDetail)entity).setCalledNo(cursor.getString(cursor.getColumnIndex("calledNo")));
		((RecordDetail)entity).setListType(cursor.getInt(cursor.getColumnIndex("listType")));
		((RecordDetail)entity).setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
		((RecordDetail)entity).setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
		((RecordDetail)entity).setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
		return (RecordDetail)entity;
	}

	@Override
	void initTable() {
		tableName = "tb_call_history";
	}
}
