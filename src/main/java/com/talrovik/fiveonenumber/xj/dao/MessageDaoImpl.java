/*
 * Persists SMS-style Message rows in tb_message and serves them per conversation. It covers
 * insert, contact renaming by address, lookup and read-marking by thread_id, and deletion by
 * address. Every write runs in its own transaction, which commits only when at least one row
 * changed, and then closes the database. toMessage maps every column of a row back into a Message.
 */
package com.talrovik.fiveonenumber.xj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.dao2.MessageDao;
import com.talrovik.fiveonenumber.xj.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDaoImpl extends BaseDao<Message> implements MessageDao{
	public MessageDaoImpl(Context context) {
		super(context);
	}

	@Override
	public long insert(Message msg) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		values = new ContentValues();
		values.put("_id", msg.get_id());
		values.put("name", msg.getName());
		values.put("address", msg.getAddress());
		values.put("body", msg.getBody());
		values.put("date", msg.getDate());
		values.put("read", msg.getRead());
		values.put("status", msg.getStatus());
		values.put("thread_id", msg.getThread_id());
		values.put("type", msg.getType());
		// On failure, -1 leaves the transaction uncommitted; otherwise the new row id is returned.
		affectedRows = db.insert(tableName, null, values);
		if (affectedRows > 0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}

	@Override
	public long updateNameByAddress(String address, String name) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		values = new ContentValues();
		values.put("name", name);
		// Renames all messages from this address; for example, three stored messages from one
		// sender return 3.
		affectedRows = db.update(tableName, values, "address=?", new String[]{String.valueOf(address)});
		if (affectedRows > 0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}

	@Override
	Message toEntity(Cursor cursor) {
		return toMessage(cursor);
	}

	@Override
	public List<Message> findAll() {
		return null;
	}
	
	@Override
	public List<Message> findByThreadId(String threadId) {
		list = new ArrayList<Message>();
		db = helper.getReadableDatabase();
		// thread_id is compared as a string, and results come newest first; a thread with no
		// messages gives an empty list.
		cursor = db.query(tableName, null, "thread_id=?", new String[]{String.valueOf(threadId)}, null, null, "date DESC");
		while (cursor!=null && cursor.moveToNext()) {
			list.add(toMessage(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}
	
	@Override
	public long deleteByAddress(String address) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		// Removes every message whose address equals the given one, across all threads.
		affectedRows = db.delete(tableName, "address=?", new String[]{String.valueOf(address)});
		if (affectedRows>0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}
	
	Message toMessage(Cursor cursor){
		entity = new Message();
		entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		entity.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
		entity.setName(cursor.getString(cursor.getColumnIndex("name")));
		entity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		entity.setBody(cursor.getString(cursor.getColumnIndex("body")));
		entity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
		entity.setRead(cursor.getInt(cursor.getColumnIndex("read")));
		entity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		// thread_id is read as a string here, matching the string key that findByThreadId and
		// markReadByThreadId query with.
		entity.setThread_id(cursor.getString(cursor.getColumnIndex("thread_id")));
		entity.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return entity;
	}

	@Override
	public long markReadByThreadId(String threadId) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		values = new ContentValues();
		values.put("read", 1);
		// Sets read to 1 on every message of the thread, already-read ones included, so the count
		// returned is the thread size, not the number newly read.
		affectedRows = db.update(tableName, values, "thread_id=?", new String[]{String.valueOf(threadId)});
		if (affectedRows>0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}

	@Override
	void initTable() {
		tableName = "tb_message";
	}
}
