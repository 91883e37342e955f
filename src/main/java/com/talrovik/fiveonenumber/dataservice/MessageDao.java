/*
 * Maps rows of the MessageBean table to Message objects.
 */
package com.talrovik.fiveonenumber.dataservice;

import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.Message;

public class MessageDao  extends BaseDao<Message>{
    Message message;

    MessageDao(Context context) {     super(context);
    }

    @Override
    Message parseRow(Cursor cursor) {
        return parseMessage(cursor);
    }

    @Override
    void initTable() {
        tableName="MessageBean";
    }

    Message parseMessage(Cursor cursor) {
         message=new Message();
 
        message.setRead(cursor.getInt(cursor.getColumnIndex("read")));
        // The thread id is filled from the address column, the same value as the address, so all
        // messages with one address share a thread id.
        message.setThread_id(cursor.getString(cursor.getColumnIndex("address")));
        message.setAddress(cursor.getString(cursor.getColumnIndex("address")));
         message.setName(cursor.getString(cursor.getColumnIndex("name")));
        message.setBody(cursor.getString(cursor.getColumnIndex("text")));
        message.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        // The stored layout id decides the type: a row whose layoutID equals
        // R.layout.pull_to_refresh_header_horizontal gets type 2, and every other row gets type 1.
        int layoutId = cursor.getInt(cursor.getColumnIndex("layoutID"));

        message.setType(
                layoutId==R.layout.pull_to_refresh_header_horizontal ? 2:1);

        return message;
    }
 
}
