/*
 * Reads whole SQLite tables through DatabaseHelper and maps each row to an object. The constructor
 * calls the subclass's initTable, so tableName is set before any query runs. Each subclass
 * converts one cursor row in parseRow. count gives the row total, and queryAll builds a new list
 * of all rows, then closes the cursor and the database.
 */
package com.talrovik.fiveonenumber.dataservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrovik.fiveonenumber.xj.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public  abstract class BaseDao<T> {
    protected Context context;
    protected SQLiteDatabase database;
    protected DatabaseHelper dbHelper;
    protected  Cursor cursor;
    protected String tableName;
    List<T> items;

     BaseDao(Context context) {
        this.context=context;
        dbHelper= new DatabaseHelper(this.context);
        initTable();
    }

     abstract void initTable();

     public    long count(){
        long count=0;
        database=dbHelper.getReadableDatabase();
        // COUNT(*) comes back as one row with one column, read at index 0; if no row is returned
        // the count stays 0.
        cursor = database.query(tableName,
                new String[]{"COUNT(*)"},
                null,
                null,
                null, null,null);
        if (cursor!=null &&  cursor.moveToNext()) {
             count= cursor.getLong(0);
        }
        if (cursor!=null) cursor.close();
        return count;
    }
    public List<T> queryAll( ) {
        LogUtil.debug(getClass(),"queryAll tableName:"+tableName  );

        items=new ArrayList<>( );
        database=dbHelper.getReadableDatabase();
         cursor = database.query(tableName,
                null,
                null,
                null,
                null, null,null);
        while (cursor!=null &&  cursor.moveToNext()) {
            items.add( parseRow(cursor));
        }
        cursor.close();
        database.close();
        return items;
    }

     abstract T parseRow(Cursor cursor);
}
