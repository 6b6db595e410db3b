/*
 * Holds the message table's name, its column names and two creation statements. The two statements
 * build the same columns in the same order and differ only in line layout. The primary key column
 * is written as a literal "_id", since this table defines no ID constant.
 */
package com.yy.yyconference.database;

public class MessageTable{
	public static final String TABLE_NAME = "message";
	
	public static final String SENDER = "sender";
	public static final String NICK_NAME = "nickName";
	public static final String URL = "url";
	public static final String GROUP_ID = "groupId";
	public static final String MSG_ID = "msgid";
	public static final String MSG_TYPE = "msgtype";
	public static final String CONTENT = "content"; 
	public static final String TIME = "time";
	public static final String CHAT_TYPE = "chattype";
	public static final String DIRECTION = "direction";
	public static final String STATUS = "status";
	public static final String READ = "read";
	public static final String EXTRA_STRING = "extraString";
	public static final String EXTRA_INTEGER = "extraInteger";
	public static final String EXTRA_BOOLEAN = "extraBoolean";
	
	/**
	 * Under SQLite type affinity, "long" and "boolean" give NUMERIC columns, "blob" gives BLOB and
	 * "text" gives TEXT, so any value type can still be stored.
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + "_id" + " INTEGER PRIMARY KEY,"
			+ SENDER + " text," + NICK_NAME + " text,"+ URL + " text,"+ GROUP_ID + " long,"
			+ MSG_ID + " long," + MSG_TYPE + " numeric," + CONTENT + " text,"+ TIME + " long,"
			+ CHAT_TYPE + " numeric,"+ DIRECTION + " numeric," + STATUS + " numeric,"
			+ READ + " boolean," + EXTRA_BOOLEAN + " blob," + EXTRA_INTEGER + " blob," + EXTRA_STRING + " blob)";

	/**
	 * Gives the same SQL as CREATE_TABLE, so either one creates an identical table.
	 */
	public static final String CREATE_TABLE_ALT = "create table " + TABLE_NAME + "(" + "_id" + " INTEGER PRIMARY KEY,"
			+ SENDER + " text," 
			+ NICK_NAME + " text,"
			+ URL + " text,"
			+ GROUP_ID + " long,"
			+ MSG_ID + " long," 
			+ MSG_TYPE + " numeric," 
			+ CONTENT + " text,"
			+ TIME + " long,"
			+ CHAT_TYPE + " numeric,"
			+ DIRECTION + " numeric," 
			+ STATUS + " numeric,"
			+ READ + " boolean," 
			+ EXTRA_BOOLEAN + " blob,"
			+ EXTRA_INTEGER + " blob," 
			+ EXTRA_STRING + " blob)";
}
