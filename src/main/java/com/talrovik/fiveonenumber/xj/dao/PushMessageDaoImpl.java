/*
 * Stores push messages in tb_push_message and reads them back. Type 1 rows are treated as outgoing
 * and type 2 as incoming, and a status of 0 counts as unread. Each method reuses the db, cursor,
 * values, list and entity fields inherited from BaseDao instead of locals, opens its own database
 * handle and closes it before returning.
 */
package com.talrovik.fiveonenumber.xj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.dao2.PushMessageDao;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息表操作类
 */
public class PushMessageDaoImpl extends BaseDao<PushMessage> implements PushMessageDao {

	public PushMessageDaoImpl(Context context) {
		super(context);
	}

	// 将该类型的消息状态置为1
	@Override
	public long deleteByType(int type) {
		// The rows are updated, not deleted. The transaction commits only when at least one row
		// changed, and the return value is that row count.
		db = helper.getWritableDatabase();
		db.beginTransaction();

		values = new ContentValues();
		values.put("status", 1);
		affectedRows = db.update(tableName, values, "type=" + type, null);
		if (affectedRows > 0)
			db.setTransactionSuccessful();

		db.endTransaction();
		db.close();
		return affectedRows;
	}

	public long insert(PushMessage entity) {
		db = helper.getWritableDatabase();
		db.beginTransaction();

		values = new ContentValues();
		values.put("number", entity.getNumber()); // 归属号码
		values.put("type", entity.getType());
		values.put("content", entity.getContent());
		values.put("date", entity.getDate());
		values.put("status", entity.getStatus());

		// SQLite insert returns the new row id, or -1 on failure, so a failed insert ends the
		// transaction without committing it.
		affectedRows = db.insert(tableName, null, values);
		if (affectedRows > 0) // 行插入成功
			db.setTransactionSuccessful();

		db.endTransaction();
		db.close();
		LogUtil.debug(getClass(), "insert row:" + affectedRows);
		return affectedRows;
	}

	@Override
	PushMessage toEntity(Cursor cursor) {
		return cursorToMessage(cursor);
	}

	@Override
	public int countUnreadOutgoing() {
		int count = 0;
		db = helper.getReadableDatabase();

		// The count is aliased as "count" so the cursor column can be found by that name.
		cursor = db.rawQuery("select count(*) as count from " + tableName
				+ " where status=0 and type=1", null);
		// A query with no row leaves count at 0.
		if (cursor != null && cursor.moveToNext())
			count = cursor.getInt(cursor.getColumnIndex("count"));

		cursor.close();
		db.close();

		return count;
	}

	/**
	 * Reads the row at the cursor's current position. The caller must have moved the cursor there
	 * first.
	 */
	PushMessage cursorToMessage(Cursor cursor) {
		entity = new PushMessage();
		entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		entity.setType(cursor.getInt(cursor.getColumnIndex("type")));
		entity.setNumber(cursor.getString(cursor.getColumnIndex("number")));
		entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
		entity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
		entity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		return entity;
	}

	@Override
	public int countUnread() {
		int count = 0;
		db = helper.getReadableDatabase();

		cursor = db.rawQuery("select count(*) as count from " + tableName
				+ " where status=0 and type=2", null);
		if (cursor != null && cursor.moveToNext())
			count = cursor.getInt(cursor.getColumnIndex("count"));

		cursor.close();
		db.close();
		return count;
	}

	@Override
	public List<PushMessage> findIncoming() {
		list = new ArrayList<PushMessage>();
		db = helper.getReadableDatabase();

		// Newest first, ordered by date descending.
		cursor = db.query(tableName, null, "type=2", null, null, null,
				"date desc");
		while (cursor != null && !cursor.isClosed() && cursor.moveToNext())
			list.add(cursorToMessage(cursor));

		cursor.close();
		db.close();

		return list;
	}

	@Override
	public List<PushMessage> findOutgoing() {
		list = new ArrayList<PushMessage>();
		db = helper.getReadableDatabase();

		cursor = db.query(tableName, null, "type=1", null, null, null,
				"date desc");
		while (cursor != null && !cursor.isClosed() && cursor.moveToNext())
			list.add(cursorToMessage(cursor));

		cursor.close();
		db.close();

		return list;
	}

	@Override
	void initTable() {
		// BaseDao's shared methods use this table name.
		tableName = "tb_push_message";
	}

}
