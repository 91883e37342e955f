/*
 * Keeps the user's virtual phone numbers in tb_virtual_phone. It extends the raw BaseDao, so the
 * inherited entity and list fields are untyped and results are cast to VirtualPhone. Batch and
 * single writes go through fillValues, each in its own transaction that commits only on success.
 * Rows are looked up and updated by the virtualPhone column, not by id.
 */
package com.talrovik.fiveonenumber.xj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.dao2.SimpleDao;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟号码表操作类
 */
public class VirtualPhoneDao extends BaseDao implements SimpleDao {

	public VirtualPhoneDao(Context context) {
		super(context);
	}

	public long insert(VirtualPhone entity) {
		return 0;
	}

	@Override
	public long insert(Object entity) {
		// Gives the SimpleDao insert to the typed overload. A non-VirtualPhone argument throws
		// ClassCastException.
		return insert((VirtualPhone) entity);
	}

	/**
	 * All rows are written in one transaction. It commits only when every replace returns a positive
	 * row id; the first failed replace stops the batch and rolls every row back. Returns the last
	 * row id, or 0 for an empty list.
	 */
	public long insertAll(List<VirtualPhone> lists) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		// Reset so that an empty list leaves nothing to commit and returns 0.
		affectedRows = 0;

		for (VirtualPhone phon : lists) {
			values = new ContentValues();
			fillValues(values, phon);

			// replace returns the new row id, or -1 on error, and replaces any existing row that
			// conflicts on a unique constraint.
			affectedRows = db.replace(tableName, null, values);
			LogUtil.debug(getClass(), "InsertAll row:" + affectedRows);
			if (affectedRows < 1){
				break;
			}
		}

		if (affectedRows > 0)
			db.setTransactionSuccessful();

		db.endTransaction();
		db.close();
		return affectedRows;
	}

	public VirtualPhone findByVirtualPhone(String vphone) {
		db = helper.getReadableDatabase();
		entity = null;
		// String.valueOf turns a null argument into the text "null", so a null lookup matches no
		// real number.
		cursor = db.query(tableName, null, "virtualPhone=?",
				new String[] { String.valueOf(vphone) }, null, null, null);

		// Only the first matching row is used. With no match the method returns null.
		if (cursor != null && cursor.moveToNext())
			entity = cursorToPhone(cursor);

		cursor.close();
		db.close();
		return ((VirtualPhone) entity);
	}

	@Override
	Object toEntity(Cursor cursor) {
		return cursorToPhone(cursor);
	}

	@Override
	public List<VirtualPhone> findAll() {
		list = new ArrayList<VirtualPhone>();
		db = helper.getReadableDatabase();
		cursor = db.query(tableName,
				null, null, null, null, null, null);

		// Unlike the push message reads, this loop does not check the cursor for null.
		while (cursor.moveToNext())
			list.add(cursorToPhone(cursor));

		cursor.close();
		db.close();
		return list;
	}

	/**
	 * The id is never written, so the database assigns it on insert. insertAll and update write
	 * the same twelve columns through this method.
	 */
	void fillValues(ContentValues values, VirtualPhone phon) {
		values.put("virtualPhone", phon.getVirtualPhone()); // 归属号码
		values.put("sid", phon.getSid());
		values.put("accessCode", phon.getAccessCode());
		values.put("status", phon.getStatus());
		values.put("busiType", phon.getBusiType());
		values.put("isValid", phon.getIsValid());
		values.put("powerFlag", phon.getPowerFlag());
		values.put("areaName", phon.getAreaName()); // 区域名
		values.put("virtualType", phon.getVirtualType());
		values.put("groupName", phon.getGroupName()); // 组名
		values.put("prefixCode", phon.getPrefixCode());
		values.put("checkEndTime", phon.getCheckEndTime()); // 到期时间
	}

	public long update(VirtualPhone phon) {
		db = helper.getWritableDatabase();
		db.beginTransaction();

		values = new ContentValues();
		fillValues(values, phon);

		// The row is matched by virtualPhone. The return value is the number of updated rows, and
		// 0 rolls the transaction back.
		affectedRows = db.update(tableName, values, "virtualPhone=?",
				new String[] { String.valueOf(phon.getVirtualPhone()) });
		if (affectedRows > 0) // 行更新成功
			db.setTransactionSuccessful();

		db.endTransaction();
		db.close();
		return affectedRows;
	}

	VirtualPhone cursorToPhone(Cursor cursor) {
		// Stores into the shared entity field, so each call overwrites the object kept from the
		// last read.
		entity = new VirtualPhone();
		((VirtualPhone) entity).setId(cursor.getInt(cursor.getColumnIndex("id")));
		((VirtualPhone) entity).setAccessCode(cursor.getString(cursor
				.getColumnIndex("accessCode")));
		((VirtualPhone) entity).setBusiType(cursor.getInt(cursor.getColumnIndex("busiType")));
		((VirtualPhone) entity).setIsValid(cursor.getInt(cursor.getColumnIndex("isValid")));
		((VirtualPhone) entity).setPowerFlag(cursor.getInt(cursor.getColumnIndex("powerFlag")));
		((VirtualPhone) entity).setSid(cursor.getInt(cursor.getColumnIndex("sid")));
		((VirtualPhone) entity).setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		((VirtualPhone) entity).setVirtualPhone(cursor.getString(cursor
				.getColumnIndex("virtualPhone")));

		((VirtualPhone) entity).setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
		((VirtualPhone) entity).setVirtualType(cursor.getInt(cursor.getColumnIndex("virtualType")));
		((VirtualPhone) entity).setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
		((VirtualPhone) entity).setPrefixCode(cursor.getString(cursor.getColumnIndex("prefixCode")));
		((VirtualPhone) entity).setCheckEndTime(cursor.getString(cursor
				.getColumnIndex("checkEndTime")));

		return ((VirtualPhone) entity);
	}

	@Override
	void initTable() {
		// The inherited and overridden queries all read from this table.
		tableName = "tb_virtual_phone";
	}
}
