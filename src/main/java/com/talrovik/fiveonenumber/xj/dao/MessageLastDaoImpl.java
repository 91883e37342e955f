/*
 * Reads the per-conversation summary table tb_message_last. sumNewCount totals the newCount column
 * over all rows, and toMessageLast maps one row to a MessageLast.
 */
package com.talrovik.fiveonenumber.xj.dao;

import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.dao2.MessageLastDao;
import com.talrovik.fiveonenumber.xj.model.MessageLast;

public class MessageLastDaoImpl extends BaseDao<MessageLast> implements MessageLastDao{
	
	public MessageLastDaoImpl(Context context) {
		super(context);
	}

	@Override
	public long insert(MessageLast msg) {
		return 0;
	}

	@Override
	MessageLast toEntity(Cursor cursor) {
		return toMessageLast(cursor);
	}

	@Override
	public int sumNewCount() {
		db = helper.getReadableDatabase();
		// SUM yields a single row even for an empty table; for example, rows with newCount 2 and 3
		// give a total of 5.
		cursor = db.rawQuery("select sum(newCount) as total from "+tableName, null);
		int sum = 0;
		if (cursor!=null && cursor.moveToNext()) {
			sum = cursor.getInt(cursor.getColumnIndex("total"));
		}
		cursor.close();
		db.close();
		return sum;
	}
	
	MessageLast toMessageLast(Cursor cursor){
		entity = new MessageLast();
		entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		entity.setName(cursor.getString(cursor.getColumnIndex("name")));
		entity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		entity.setBody(cursor.getString(cursor.getColumnIndex("body")));
		entity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
		entity.setNewCount(cursor.getInt(cursor.getColumnIndex("newCount")));
		// thread_id is read as an int here, unlike the string thread_id of MessageDaoImpl.
		entity.setThread_id(cursor.getInt(cursor.getColumnIndex("thread_id")));
		entity.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
		entity.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return entity;
	}

	@Override
	void initTable() {
		tableName = "tb_message_last";
	}
}
