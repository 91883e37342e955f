/*
 * Maps rows of tb_records_last to RecordsLast objects. findAll hands its work to the BaseDao
 * version, and toEntity passes each row to cursorToRecord.
 */
package com.talrovik.fiveonenumber.xj.dao;

import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.model.RecordsLast;

import java.util.List;

public class RecordsLastDao extends BaseDao<RecordsLast> implements
		com.talrovik.fiveonenumber.xj.dao2.RecordsLastDao {

	public RecordsLastDao(Context context) {
		super(context);
	}

	public long insert(RecordsLast entity) {
		return 0;
	}

	@Override
	RecordsLast toEntity(Cursor cursor) {
		return cursorToRecord(cursor);
	}

	@Override
	public List<RecordsLast> findAll() {
		return super.findAll();
	}

	/**
	 * Each column is looked up by name, so these names must match the table's columns. The cursor
	 * must already be on a row.
	 */
	RecordsLast cursorToRecord(Cursor cursor) {
		entity = new RecordsLast();
		entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		entity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
		entity.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
		entity.setName(cursor.getString(cursor.getColumnIndex("name")));
		entity.setNewCount(cursor.getInt(cursor.getColumnIndex("newCount")));
		entity.setNumber(cursor.getString(cursor.getColumnIndex("number")));
		entity.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
		entity.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return entity;
	}

	@Override
	public void deleteAll() {
	}

	@Override
	void initTable() {
		// The inherited findAll reads from this table.
		tableName = "tb_records_last";
	}
}
