/*
 * Defines the new-buddy table, whose columns after the id are all text, so times, flags and uids
 * are stored as strings.
 */
package com.yy.yyconference.database;

public class NewBuddyTable {
	public static final String TABLE_NAME = "new_buddy";
	
	public static final String ID = "_id";
	public static final String UID = "uid";
	public static final String NICKNAME = "nickname";
	public static final String TIME = "time";
	public static final String URL = "url";
	/**
	 * Queries should use this constant, since the column name is spelled exactly as this string
	 * stands.
	 */
	public static final String ACCEPT = "accpet";
	public static final String READ = "read";
	
	public static final String CREATE_TABLE = "create table "+TABLE_NAME+"(" +
			ID+" INTEGER PRIMARY KEY,"+
			UID+" text,"+
			NICKNAME+" text,"+
			TIME+" text,"+
			URL+" text,"+
			ACCEPT+" text,"+
			READ+" text)";
}
