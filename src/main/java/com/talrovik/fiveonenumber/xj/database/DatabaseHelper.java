/*
 * Creates the local SQLite database with detail tables for calls, messages, virtual phones, push
 * messages and call history, plus two summary tables. Triggers keep tb_records_last (one row per
 * number) and tb_message_last (one row per thread_id) in step with tb_call_records and tb_message
 * on every insert, update and delete, so readers of the summaries never recompute them. onCreate
 * runs only when the database file does not yet exist, and onUpgrade runs no statements.
 */
package com.talrovik.fiveonenumber.xj.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	
	/**
	 * Scratch holder reused for each statement run by onCreate.
	 */
	String sql;
	
	public DatabaseHelper(Context context) {
		// Schema version 1 with no cursor factory; onCreate runs only the first time the file is
		// opened.
		super(context, "51numberxj.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		sql = "CREATE TABLE [tb_call_records] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"[_id] INTEGER, " +
				"[name] TEXT, " +
				"[number] TEXT," +
				"[contactId] INTEGER, " +
				"[date] INTEGER, " +
				"[isNew] INTEGER, " +
				"[type] INTEGER, " +
				"[duration] INTEGER)";
		db.execSQL(sql);

		// Because date is UNIQUE ON CONFLICT REPLACE, inserting a message with the same date as an
		// existing row replaces that row, even when the rows are in different threads. A row with
		// no address is rejected.
		sql="CREATE TABLE [tb_message] (\r\n"
				+ "  [id] INTEGER PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, \r\n"
				+ "  [_id] INTEGER, \r\n"
				+ "  [thread_id] TEXT, \r\n"
				+ "  [name] TEXT, \r\n"
				+ "  [address] TEXT NOT NULL, \r\n"
				+ "  [read] INTEGER, \r\n"
				+ "  [body] TEXT, \r\n"
				+ "  [status] INTEGER, \r\n"
				+ "  [date] INTEGER UNIQUE ON CONFLICT REPLACE, \r\n"
				+ "  [type] INTEGER);";
		db.execSQL(sql);

		// The UNIQUE REPLACE on virtualPhone makes saving a number that is already stored
		// overwrite its row rather than add a second one.
		sql="CREATE TABLE [tb_virtual_phone] (\r\n"
				+ "  [id] INTEGER PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, \r\n"
				+ "  [virtualPhone] TEXT UNIQUE ON CONFLICT REPLACE, \r\n"
				+ "  [sid] INTEGER, \r\n"
				+ "  [accessCode] TEXT, \r\n"
				+ "  [status] INT(1), \r\n"
				+ "  [busiType] INTEGER, \r\n"
				+ "  [isValid] INTEGER, \r\n"
				+ "  [powerFlag] INTEGER, \r\n"
				+ "  [areaName] TEXT, \r\n"
				+ "  [groupName] VARCHAR(24), \r\n"
				+ "  [prefixCode] VARCHAR, \r\n"
				+ "  [virtualType] INT(1),\r\n"
				+ "  [checkEndTime] TEXT);";
		db.execSQL(sql);
		
		// Each thread_id is unique with REPLACE, so the triggers can use "replace into" as an
		// upsert. The RTRIM collation makes comparisons on address and body ignore trailing
		// spaces.
		sql="CREATE TABLE [tb_message_last] (\r\n"
				+ "  [id] INTEGER PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, \r\n"
				+ "  [thread_id] TEXT UNIQUE ON CONFLICT REPLACE, \r\n"
				+ "  [name] TEXT, \r\n"
				+ "  [address] TEXT COLLATE RTRIM, \r\n"
				+ "  [newCount] INTEGER, \r\n"
				+ "  [body] TEXT COLLATE RTRIM, \r\n"
				+ "  [total] INTEGER, \r\n"
				+ "  [date] INTEGER, \r\n"
				+ "  [type] INTEGER);";
		db.execSQL(sql);
		
		// The UNIQUE REPLACE on number is what lets the call triggers keep exactly one summary row
		// per number.
		sql = "CREATE TABLE [tb_records_last] ("
				+" [id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"  [name] TEXT, "
				+"   [number] TEXT UNIQUE ON CONFLICT REPLACE, "
				+"   [date] INTEGER, "
				+"   [newCount] INTEGER, "
				+"   [type] INTEGER, "
				+"   [duration] INTEGER, "
				+"   [total] INTEGER);";
		db.execSQL(sql);
		// 通话记录表触发器
		sql = "CREATE TRIGGER [trg_on_records_insert] AFTER INSERT ON [tb_call_records] BEGIN"
				+"    replace into tb_records_last (name,number,date,newCount,type,duration,total)"
				+"     values (NEW.name,NEW.number,NEW.date,"
				+"           (select count(1) from tb_call_records where isNew=1 and number=NEW.number and NEW.type=3),"
				+"           NEW.type,NEW.duration,"
				+"           (select count(1) from tb_call_records where number=NEW.number));"
				+" END;";
		db.execSQL(sql);

		// Rebuilds the summary row for NEW.number from tb_call_records after any update. Here
		// newCount counts rows with isNew=1, and type, duration and date come from its newest call.
		sql = "CREATE TRIGGER [trg_on_record_update]\r\n"
				+"\t\t\t\tAFTER UPDATE\r\n"
				+"\t\t\t\tON [tb_call_records]\r\n"
				+"\t\t\t\tBEGIN  \r\n"
				+"\r\n"
				+"\t\t\t\treplace into tb_records_last (name,number,newCount,type,duration,total,date)     \r\n"
				+"\t\t\t\tvalues (\r\n"
				+"\t\t\t\t       NEW.name,NEW.number,\r\n"
				+"\t\t\t\t       (select count(1) from tb_call_records where isNew=1 and number=NEW.number),\r\n"
				+"\t\t\t\t       (select type from tb_call_records cr where cr.number=NEW.number order by date desc),\r\n"
				+"\t\t\t\t       (select duration from tb_call_records cr where cr.number=NEW.number order by date desc),\r\n"
				+"\t\t\t\t       (select count(1) from tb_call_records where number=NEW.number),       \r\n"
				+"\t\t\t\t       (select date from tb_call_records cr where cr.number=NEW.number order by date desc)\r\n"
				+"\t\t\t\t       );   \r\n"
				+"\r\n"
				+"\t\t\t\tEND;" ;
		db.execSQL(sql);
		
		// Refreshes the summary for the deleted number from its newest remaining call, then removes
		// its summary row once no call rows remain for it (total=0).
		sql = "CREATE TRIGGER [trg_on_records_del]\r\n" +
				"AFTER DELETE\r\n" +
				"ON [tb_call_records]\r\n" +
				"BEGIN \r\n" +
				"update tb_records_last set \r\n" +
				"       newCount=(SELECT COUNT(*) FROM tb_call_records cr WHERE cr.number=OLD.number and cr.isNew=1),\r\n" +
				"       total=(SELECT COUNT(*) FROM tb_call_records cr WHERE cr.number=OLD.number),\r\n" +
				"       type=(select type from tb_call_records cr where cr.number=OLD.number order by date desc),        \r\n" +
				"       duration=(select duration from tb_call_records cr where cr.number=OLD.number order by date desc),        \r\n" +
				"       date=(select date from tb_call_records cr where cr.number=OLD.number order by date desc)  \r\n" +
				"WHERE number=OLD.number; \r\n" +
				"delete from tb_records_last where total=0 and number=OLD.number;\r\n" +
				"END;";
		db.execSQL(sql);
		
		// 短信表触发器
		sql = "CREATE TRIGGER [trg_on_msg_insert]\r\n" +
				"AFTER INSERT\r\n" +
				"ON [tb_message]\r\n" +
				"BEGIN\r\n" +
				"replace into tb_message_last(thread_id,name,address,body,date,type,newCount,total) \r\n" +
				"values(NEW.thread_id,NEW.name,NEW.address,NEW.body,NEW.date,NEW.type,\r\n" +
				"(select count(*) from tb_message where read=0 and thread_id=NEW.thread_id),\r\n" +
				"(select count(*) from tb_message where thread_id=NEW.thread_id));\r\n" +
				"END;";
		db.execSQL(sql);
		
		// Unlike the insert trigger, this one takes body, date and type from the thread's newest
		// message (limit 0,1). Name and address come from the updated row.
		sql = "CREATE TRIGGER [trg_on_msg_update]\r\n" +
				"AFTER UPDATE\r\n" +
				"ON [tb_message]\r\n" +
				"BEGIN\r\n" +
				"\r\n" +
				"replace into tb_message_last(thread_id,name,address,body,date,type,newCount,total) \r\n" +
				"\t\tvalues(NEW.thread_id,NEW.name,NEW.address,\r\n" +
				"\t\t(select body from tb_message where thread_id=NEW.thread_id order by date desc limit 0,1),\r\n" +
				"\t\t(select date from tb_message where thread_id=NEW.thread_id order by date desc limit 0,1),\r\n" +
				"\t\t(select type from tb_message where thread_id=NEW.thread_id order by date desc limit 0,1),\r\n" +
				"\t\t(select count(*) from tb_message where read=0 and thread_id=NEW.thread_id), \r\n" +
				"\t\t(select count(*) from tb_message where thread_id=NEW.thread_id) \r\n" +
				"\t\t); \r\n" +
				"END;";
		db.execSQL(sql);
		
		// Mirrors the call-record delete trigger: it recounts the thread and refreshes it from the
		// newest remaining message, then removes the summary once total reaches 0.
		sql = "CREATE TRIGGER [trg_on_msg_del]\r\n" +
				"AFTER DELETE\r\n" +
				"ON [tb_message]\r\n" +
				"BEGIN \r\n" +
				"update tb_message_last set  \r\n" +
				"       newCount=(select count(*) from tb_message m where m.thread_id=OLD.thread_id and m.read=0),\r\n" +
				"       total=(select count(*) from tb_message m where m.thread_id=OLD.thread_id),\r\n" +
				"       body=(select body from tb_message where thread_id=OLD.thread_id  order by date desc limit 0,1),\r\n" +
				"       type=(select type from tb_message where thread_id=OLD.thread_id  order by date desc limit 0,1),\r\n" +
				"       date=(select date from tb_message where thread_id=OLD.thread_id  order by date desc limit 0,1)  \r\n" +
				"       where thread_id=OLD.thread_id;  \r\n" +
				"delete from tb_message_last where total=0 and thread_id=OLD.thread_id;  \r\n" +
				"END";
		db.execSQL(sql);
		
		sql="CREATE TABLE [tb_push_message] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[content] TEXT, "
				+ "[status] INTEGER,"
				+ "[type] INTEGER,"
				+ "[number] TEXT, "
				+ "[date] INTEGER)";
		db.execSQL(sql);
		
		// Saving a record with a streamNum that is already stored replaces the earlier row through
		// the UNIQUE REPLACE constraint.
		sql="CREATE TABLE [tb_call_history] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[streamNum] TEXT UNIQUE ON CONFLICT REPLACE, "  //唯一标识
				+ "[number] TEXT, "
				+ "[callingNo] TEXT, "  //主叫号码
				+ "[calledNo] TEXT, "  //被叫号码
				+ "[listType] INTEGER,"
				+ "[startTime] TEXT, "
				+ "[endTime] TEXT,"
				+ "[duration] INTEGER)";
		db.execSQL(sql);
	
	}

	/**
	 * Runs no statements, so an existing database keeps the schema it was created with.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
