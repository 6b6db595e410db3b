/*
 * Names the contact table's columns and its creation SQL, whose INTEGER PRIMARY KEY id doubles as
 * the row id.
 */
package com.yy.yyconference.database;

public class ContactTable {
	public static final String TABLE_NAME = "contact";

	public static final String ID = "_id";

	public static final String NAME = "name";
	public static final String CONTACT_TYPE = "contactType";

	public static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY,"
			+ NAME + " text," + CONTACT_TYPE + " numeric)";
}
