/*
 * Shared base for the SQLite table DAOs: each subclass names its table in initTable and maps a
 * cursor row with toEntity. Every operation opens the database from the helper, uses it and closes
 * it again. db, cursor and values are kept in fields, so one instance must not be used by two
 * threads at once. Writes run in a transaction that is committed only when at least one row
 * changed.
 */
package com.talrovik.fiveonenumber.xj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrovik.fiveonenumber.xj.dao2.Dao;
import com.talrovik.fiveonenumber.xj.database.DatabaseHelper;
import com.talrovik.fiveonenumber.xj.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> implements Dao<T>{
	protected Context context;
	protected DatabaseHelper helper;
	protected SQLiteDatabase db;
	protected Cursor cursor;
	protected ContentValues values;
	protected String tableName;
	protected long affectedRows;
	
	List<T> list;
	T entity;

	/**
	 * initTable runs here, so tableName is set before any method can use it.
	 */
	BaseDao(Context context){
		this.context = context;
		helper = new DatabaseHelper(this.context);
		initTable();
	}
	
	abstract void initTable();

	@Override
	public long deleteById(long rowId) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		affectedRows = db.delete(tableName, "id="+rowId, null);
		if (affectedRows>0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
		return affectedRows;
	}
	
	abstract T toEntity(Cursor cursor);
	
	@Override
	public List<T> findAll() {
		list = new ArrayList<T>();
		db = helper.getReadableDatabase();
		cursor = db.query(tableName, null, null, null, null, null, "date desc");
		while(cursor!=null && !cursor.isClosed() && cursor.moveToNext()){
			list.add(toEntity(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	public void deleteAll(){
		LogUtil.debug(getClass(), "delete all: "+tableName);
		db = helper.getWritableDatabase();
		db.beginTransaction();
		affectedRows = db.delete(tableName, null, null);
		if (affectedRows>0) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		db.close();
	}
}
