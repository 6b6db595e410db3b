/*
 * Stores chat messages, contacts and friend-request notices in one SQLite file per name, through
 * an SQLiteOpenHelper with three tables: message, contact and new_buddy. Message rows are keyed by
 * chattype: rows with chattype 0 belong to the conversation of their sender, and the other rows
 * belong to their groupId. That rule drives the conversation loading, paging, unread counting,
 * bulk update and bulk delete methods. Stored rows are rebuilt into BaseMessage objects from
 * MessageFactory, and the direction column chooses outgoing or incoming. Most public methods open
 * their own handle, wrap the work in a transaction and close the handle in finally, so callers
 * never hold a connection between calls.
 */
package com.yy.yyconference.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalremex.chat.msg.BaseMessage;
import com.dalremex.chat.msg.MessageFactory;
import com.yy.yyconference.data.BaseConferenceMsg;
import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.MessageRecord;
import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.utils.MapSerializer;
import com.yy.yyconference.utils.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConferenceDatabase extends SQLiteOpenHelper {

	/**
	 * Schema version passed to SQLiteOpenHelper. Raising it makes onUpgrade run, which then needs
	 * a public method named onUpgrade<old>to<new> for each step, such as onUpgrade1to2.
	 */
	private static final int DB_VERSION = 1;
	

	/**
	 * Builds the database file name by appending ".db", so "1001" becomes "1001.db". The result is
	 * meant to be passed as dbName to the constructor.
	 */
	public static String getDbName(String name) {
		name += ".db";
		Logger2.info("getDbName: " + name);
		return name;
	}

	/**
	 * No cursor factory is given. The file is opened or created only when getReadableDatabase or
	 * getWritableDatabase is first called, and that call runs onCreate or onUpgrade.
	 */
	public ConferenceDatabase(Context context, String dbName) {
		super(context, dbName, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the file has no tables yet. An SQLException skips the remaining CREATE
		// statements and is only logged, so onCreate still returns normally.
		try {
			Logger2.info("create db table");
			// The three extra columns hold serialized maps that are read back through
			// MapSerializer. The read column is read with getInt, where nonzero means true.
			// groupId and msgid are matched against string arguments in the queries below.
			db.execSQL("create table message(_id INTEGER PRIMARY KEY,sender text,nickName text,url text,"
					+ "groupId long,msgid long,msgtype numeric,content text,time long,"
					+ "chattype numeric,direction numeric,status numeric,read boolean,"
					+ "extraBoolean blob,extraInteger blob,extraString blob)");
			db.execSQL("create table contact(" +
					"_id INTEGER PRIMARY KEY," +	
					"name text," +
					"contactType numeric)");
			// Every column in new_buddy is text. The readers parse uid and time with Long.decode
			// and treat accpet and read as true only when they equal "1".
			db.execSQL("create table new_buddy(_id INTEGER PRIMARY KEY,uid text," +
					"nickname text,time text,url text,accpet text,read text)");
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.error("create table error");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// each step is handled by a public method named onUpgrade<from>to<to>, looked up by reflection
		for(int i = oldVersion; i < newVersion; ++i) {
			int nextVersion = i + 1;
			// For oldVersion 1 and newVersion 3, the loop calls onUpgrade1to2 and then
			// onUpgrade2to3, in that order, and the steps never skip ahead.
			String methodName = "onUpgrade" + i + "to" + nextVersion;
			boolean success = false;
			try {
				// getMethod only finds public methods, so a private step method counts as missing.
				// A missing step causes NoSuchMethodException, which leads to the RuntimeException
				// below.
				Method method = getClass().getMethod(methodName, SQLiteDatabase.class);
				// The unboxing happens inside the try. A step that returns null or false, or that
				// throws, leaves success false.
				success = (Boolean)method.invoke(this, db);
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
			
			if(! success) {
				// Throwing out of onUpgrade aborts the upgrade, so the database is not handed to
				// the caller at the new version.
				throw new RuntimeException("onUpgrade db wrong. version = " + nextVersion);
			}
		}
	}

	/**
	 * 插入消息
	 * 
	 * @param messages
	 *            消息
	 */
	public void insertMessages(List<MessageRecord> messages) {
		// All rows go in one transaction. SQLiteDatabase.insert reports a failed row by returning
		// -1 rather than throwing, so one bad row does not roll back the others. An empty list
		// commits an empty transaction, and a null list throws at size().
		Logger2.info("insertMessage， size:" + messages.size());
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			for (MessageRecord msg : messages) {
				db.insert("message", null, msg.toContentValues());
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 根据字段查询某一类型数据
	 * 
	 * @return
	 */
	public ArrayList<ChatConversation> queryConversations() {
		// Builds every conversation: private ones come first, in the order of the grouped sender
		// query, followed by the group ones. Each conversation holds at most its 20 newest
		// messages, in oldest-to-newest order. Both helper queries and all loads share one handle
		// and one transaction.
		Logger2.info("queryConversation");
		long startTime = System.currentTimeMillis();
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<ChatConversation> conversations = new ArrayList<ChatConversation>();
		Cursor cursor = null;
		try {
			db.beginTransaction();
			// 私聊
			ArrayList<String> names = queryPrivateConversationNames(db);
			for (String name : names) {
				// Passing 0 makes loadConversation match on sender. The group loop below passes 1
				// so that it matches on groupId.
				conversations.addAll(loadConversation(db, name, 0));
			}
			names.clear();
			// 群聊
			ArrayList<String> gids = queryGroupConversationIds(db);
			for (String gid : gids) {
				conversations.addAll(loadConversation(db, gid, 1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			long consumingTime = System.currentTimeMillis() - startTime;
			Logger2.debug("consume time = " + consumingTime);

			if (null != cursor) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
			db.endTransaction();
			db.close();
		}
		return conversations;
	}
	
	/**
	 * GROUP BY sender gives one row per distinct sender among the chattype 0 rows. The method uses
	 * the caller's handle and transaction and does not close the handle.
	 */
	private ArrayList<String> queryPrivateConversationNames(SQLiteDatabase db) throws SQLException {
		Logger2.info("getPrivateConversationName");
		/**
		 * 该名字为自定义名字，用作会话keystring，若为群聊则为群id，若为私聊则为与发送人的聊天记录。
		 */
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = db.query("message", new String[] { "sender" }, "chattype=?",
				new String[] { String.valueOf(0) }, "sender", null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int colIndex = cursor.getColumnIndex("sender");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(colIndex);
				names.add(name);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			Logger2.info("query Private conversation, cursor.getCount() == 0");
		}
		return names;
	}

	/**
	 * Only rows with chattype exactly 1 are grouped here, one row per distinct groupId. getString
	 * returns the stored number as text, so 42 comes back as "42", ready to use as a query
	 * argument.
	 */
	private ArrayList<String> queryGroupConversationIds(SQLiteDatabase db) throws SQLException {
		ArrayList<String> gids = new ArrayList<String>();
		Cursor cursor = db.query("message", new String[] { "groupId" }, "chattype=?",
				new String[] { String.valueOf(1) }, "groupId", null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int colIndex = cursor.getColumnIndex("groupId");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String content = cursor.getString(colIndex);
				gids.add(content);
				Logger2.info("content = " + content);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			Logger2.info("query Group conversation, cursor.getCount() == 0");
		}
		return gids;
	}

	/**
	 * Returns a list with zero or one conversation. The query takes the 20 newest rows in
	 * descending time order, and the loop walks them from the last row back to the first, so
	 * messages are added oldest first. With 31 rows at times 100 to 130, the cursor holds times
	 * 130 down to 111, and the walk starts at 111.
	 */
	private ArrayList<ChatConversation> loadConversation(SQLiteDatabase db, String name, int chatType)
			throws SQLException {
		Logger2.info("getConversation");
		ArrayList<ChatConversation> conversations = new ArrayList<ChatConversation>();
		Cursor cursor;
		if (chatType == 0) {
			cursor = db.query("message", null, "chattype=? and sender=?",
					new String[] { String.valueOf(chatType), name }, null, null, "time desc",
					String.valueOf(20));
		} else {
			cursor = db.query("message", null, "chattype=? and groupId=?",
					new String[] { String.valueOf(chatType), name }, null, null, "time desc",
					String.valueOf(20));
		}
		if (cursor != null && cursor.getCount() > 0) {
			ChatConversation conversation = null;

			MessageRecord msg;
			BaseMessage baseMsg;
			String nickname;
			String url;
			long msgId;
			int msgType;
			long gid;
			long time;
			int chat;
			int scene;
			boolean isNotify;
			int priority;
			String content;
			// 按时间降序查，最后取到第一条
			cursor.moveToLast();
			String sender;
			int colIndex_nickName = cursor.getColumnIndex("nickName");
			int colIndex_url = cursor.getColumnIndex("url");
			int colIndex_msgId = cursor.getColumnIndex("msgid");
			int colIndex_msgType = cursor.getColumnIndex("msgtype");
			int colIndex_gid = cursor.getColumnIndex("groupId");
			int colIndex_time = cursor.getColumnIndex("time");
			int colIndex_chat = cursor.getColumnIndex("chattype");
			int colIndex_scene = cursor.getColumnIndex("direction");
			int colIndex_priority = cursor.getColumnIndex("status");
			int colIndex_isNotify = cursor.getColumnIndex("read");
			int colIndex_content = cursor.getColumnIndex("content");
			int colIndex_sender = cursor.getColumnIndex("sender");
			int colIndex_boolExtras = cursor.getColumnIndex("extraBoolean");
			int colIndex_intExtras = cursor.getColumnIndex("extraInteger");
			int colIndex_strExtras = cursor.getColumnIndex("extraString");
			// moveToPrevious on the first row leaves the cursor before the first row, which ends
			// the walk after every fetched row has been handled.
			while (!cursor.isBeforeFirst()) {
				sender = cursor.getString(colIndex_sender);
				nickname = cursor.getString(colIndex_nickName);
				url = cursor.getString(colIndex_url);
				content = cursor.getString(colIndex_content);
				gid = cursor.getLong(colIndex_gid);
				msgId = cursor.getLong(colIndex_msgId);
				isNotify = cursor.getInt(colIndex_isNotify) != 0;
				priority = cursor.getInt(colIndex_priority);
				scene = cursor.getInt(colIndex_scene);
				chat = cursor.getInt(colIndex_chat);
				time = cursor.getLong(colIndex_time);
				msgType = cursor.getInt(colIndex_msgType);
				
				byte boolExtrasByte[] = cursor.getBlob(colIndex_boolExtras);
				byte intExtrasByte[] = cursor.getBlob(colIndex_intExtras);
				byte strExtrasByte[] = cursor.getBlob(colIndex_strExtras);
					
				// isLast is true only on the first pass, because the walk starts at the last row.
				// The contact's name and avatar therefore come from the oldest of the fetched
				// messages.
				if (cursor.isLast()) {
					Contact2 contact = new Contact2();
					// Long.decode accepts "42" and also "0x2A", and both give 42. Text that is not
					// a number throws NumberFormatException, which is not an SQLException and so
					// is not caught by queryConversations.
					contact.setId(Long.decode(name));
					contact.setName(nickname);
					contact.setAvatarUrl(url);
					contact.setContactType(chatType);
					conversation = new ChatConversation(BaseConferenceMsg.MsgType.IM_MSG, contact);
				}

				baseMsg = null;
				// A direction of 0 gives an outgoing message and a direction of 1 gives an
				// incoming one.
				if (0 == scene) {
					baseMsg = MessageFactory.createOutgoing(msgType, msgId);
				} else if (1 == scene){
					baseMsg = MessageFactory.createIncoming(msgType, msgId);
				}
					
				// Columns map to message fields as follows: sender to text, nickName to signature,
				// chattype to scene, content to media URL, status to priority and read to
				// notified. The writer's toContentValues must keep the same mapping.
				baseMsg.setGroupId(gid);
				baseMsg.setText(sender);
				baseMsg.setSignature(nickname);
				baseMsg.putStrExtra("url", url);
				baseMsg.setTimestamp(time);
				baseMsg.setScene(chat);
				baseMsg.setMediaUrl(content);
				
				// Each blob column is decoded by the matching MapSerializer method and set as that
				// type's extras map.
				baseMsg.setBoolExtras(MapSerializer.deserializeBooleanMap(boolExtrasByte));
				baseMsg.setIntExtras(MapSerializer.deserializeIntegerMap(intExtrasByte));
				baseMsg.setStrExtras(MapSerializer.deserializeStringMap(strExtrasByte));
				
				baseMsg.setNotified(isNotify);

				baseMsg.setPriority(priority);
				msg = new MessageRecord(baseMsg);

				conversation.addMessage(msg);
				cursor.moveToPrevious();
			}
			conversations.add(conversation);

			cursor.close();
		}
		return conversations;
	}

	/**
	 * 根据id更新某条消息
	 * 
	 * @param id
	 * @param cv
	 */
	public void updateMessageById(long id, ContentValues cv) {
		Logger2.info("updateMsg,msgId:" + id + ",cv:" + cv.toString());
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			// The match is on the msgid column, not on _id, so every row that shares this msgid
			// gets the same values.
			db.update("message", cv, "msgid=?", new String[] { String.valueOf(id) });
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 根据字段聚合更新消息
	 * 
	 * @param name
	 * @param chatType
	 * @param cv
	 */
	public void updateMessages(String name, int chatType, ContentValues cv) {
		Logger2.info("updateMsg,name:" + name + ",chatType:" + chatType + ",cv:"
				+ cv.toString());
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			// A chatType of 0 selects rows by sender, and any other value selects them by groupId.
			// The same rule is used by countUnreadMessages, queryPreviousMessages and
			// deleteMessages.
			if (chatType == 0) {
				db.update("message", cv, "sender=? and chattype=?", new String[] { name,
						String.valueOf(chatType) });
			} else {
				db.update("message", cv, "groupId=? and chattype=?", new String[] {
						name, String.valueOf(chatType) });
			}

			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 查询某一聊天中未读消息数目
	 * 
	 * @param name
	 * @param chatType
	 * @return
	 */
	public ChatConversation countUnreadMessages(String name, int chatType, long beforeTime) {
		// Counts the rows strictly older than beforeTime whose read column is 0, and returns a new
		// conversation holding only that pending count. For example, five older rows with read
		// values 1, 0, 0, 1, 0 give a count of 3. If an SQLiteException occurs, the count reached
		// so far is used.
		Logger2.info("countUnreadMessage,uid:" + name + ",chatType:" + chatType);
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;

		int unReadCount = 0;
		// 聊天消息数据通过chatType区分是群聊还是私聊
		Contact2 contact = new Contact2(Long.valueOf(name));
		ChatConversation unReadConv = new ChatConversation(contact);

		try {
			db.beginTransaction();
			if (chatType == 0) {
				cursor = db
						.query("message", new String[] { "read" },
								"chattype=? and sender=? and time <?", new String[] {
										String.valueOf(chatType), name, String.valueOf(beforeTime) },
								null, null, "time", null);
			} else {
				cursor = db
						.query("message", new String[] { "read" },
								"chattype=? and groupId=? and time <?", new String[] {
										String.valueOf(chatType), name, String.valueOf(beforeTime) },
								null, null, "time", null);
			}
			if (cursor != null && cursor.getCount() > 0) {
				boolean isNotify;
				int colIndex = cursor.getColumnIndex("read");

				cursor.moveToLast();
				while (!cursor.isBeforeFirst()) {
					isNotify = cursor.getInt(colIndex) != 0;
					if (!isNotify) {
						unReadCount += 1;
					}
					cursor.moveToPrevious();
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		unReadConv.setPendingCount(unReadCount);
		return unReadConv;
	}

	/**
	 * Pages backwards through history, returning up to 20 messages strictly older than minMsgTime
	 * in oldest-to-newest order. With rows at times 1 to 110 and minMsgTime 111, rows 110 down to
	 * 91 are fetched and returned as 91 through 110, and the next page would use 91. The result is
	 * null, not an empty list, when no row matches.
	 */
	public ArrayList<MessageRecord> queryPreviousMessages(String name, int chatType,
			long minMsgTime) {
		Logger2.info("queryPreviousMessages,uid:" + name + ",chatType:" + chatType
				+ ",minMsgTime:" + minMsgTime);
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		ArrayList<MessageRecord> preList = null;

		try {
			db.beginTransaction();
			if (chatType == 0) {
				cursor = db.query("message", null, "chattype=? and sender=? and time <?",
						new String[] { String.valueOf(chatType), name, String.valueOf(minMsgTime) },
						null, null, "time desc", String.valueOf(20));
			} else {
				cursor = db.query("message", null, "chattype=? and groupId=? and time <?",
						new String[] { String.valueOf(chatType), name, String.valueOf(minMsgTime) },
						null, null, "time desc", String.valueOf(20));
			}

			if (cursor != null && cursor.getCount() > 0) {
				preList = new ArrayList<MessageRecord>();

				MessageRecord msg;
				BaseMessage baseMsg;
				String sender;
				String nickname;
				String url;
				long msgId;
				int msgType;
				long gid;
				long time;
				int chat;
				int scene;
				boolean isNotify;
				int priority;
				String content;

				int colIndex_nickName = cursor.getColumnIndex("nickName");
				int colIndex_url = cursor.getColumnIndex("url");
				int colIndex_msgId = cursor.getColumnIndex("msgid");
				int colIndex_msgType = cursor.getColumnIndex("msgtype");
				int colIndex_gid = cursor.getColumnIndex("groupId");
				int colIndex_time = cursor.getColumnIndex("time");
				int colIndex_chat = cursor.getColumnIndex("chattype");
				int colIndex_scene = cursor.getColumnIndex("direction");
				int colIndex_priority = cursor.getColumnIndex("status");
				int colIndex_isNotify = cursor.getColumnIndex("read");
				int colIndex_content = cursor.getColumnIndex("content");
				int colIndex_sender = cursor.getColumnIndex("sender");

				int colIndex_boolExtras = cursor.getColumnIndex("extraBoolean");
				int colIndex_intExtras = cursor.getColumnIndex("extraInteger");
				int colIndex_strExtras = cursor.getColumnIndex("extraString");

				// The rows were fetched newest first, so reading from the last row back to the
				// first yields ascending time. Row-to-message mapping matches loadConversation.
				cursor.moveToLast();
				byte boolExtrasByte[] = null;
				byte intExtrasByte[] = null;
				byte strExtrasByte[] = null;
				while (!cursor.isBeforeFirst()) {
					sender = cursor.getString(colIndex_sender);
					nickname = cursor.getString(colIndex_nickName);
					url = cursor.getString(colIndex_url);
					content = cursor.getString(colIndex_content);
					gid = cursor.getLong(colIndex_gid);
					msgId = cursor.getLong(colIndex_msgId);
					isNotify = cursor.getInt(colIndex_isNotify) != 0;
					priority = cursor.getInt(colIndex_priority);
					scene = cursor.getInt(colIndex_scene);
					chat = cursor.getInt(colIndex_chat);
					time = cursor.getLong(colIndex_time);
					msgType = cursor.getInt(colIndex_msgType);

					boolExtrasByte = cursor.getBlob(colIndex_boolExtras);
					intExtrasByte = cursor.getBlob(colIndex_intExtras);
					strExtrasByte = cursor.getBlob(colIndex_strExtras);
					baseMsg = null;
					if (0 == scene) {
						baseMsg = MessageFactory.createOutgoing(msgType, msgId);
					} else if (1 == scene){
						baseMsg = MessageFactory.createIncoming(msgType, msgId);
					}
					
					baseMsg.setGroupId(gid);
					baseMsg.setText(sender);
					baseMsg.setSignature(nickname);
					baseMsg.putStrExtra("url", url);
					baseMsg.setTimestamp(time);
					baseMsg.setScene(chat);
					baseMsg.setMediaUrl(content);

					baseMsg.setBoolExtras(MapSerializer.deserializeBooleanMap(boolExtrasByte));
					baseMsg.setIntExtras(MapSerializer.deserializeIntegerMap(intExtrasByte));
					baseMsg.setStrExtras(MapSerializer.deserializeStringMap(strExtrasByte));
					
					baseMsg.setNotified(isNotify);

					baseMsg.setPriority(priority);
					msg = new MessageRecord(baseMsg);

					preList.add(msg);
					cursor.moveToPrevious();
				}

				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		return preList;
	}

	/**
	 * 根据账号删除消息，聚合删除
	 * 
	 * @param name
	 * @param chatType
	 */
	public void deleteMessages(String name, int chatType) {
		Logger2.info("deleteMessage,uid:" + name + ",chatType:" + chatType);
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			// Removes every row of one conversation, using the same sender or groupId key rule as
			// updateMessages.
			if (chatType == 0) {
				db.delete("message", "sender=? and chattype=?", new String[] { name,
						String.valueOf(chatType) });
			} else {
				db.delete("message", "groupId=? and chattype=?", new String[] { name,
						String.valueOf(chatType) });
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 根据id删除某条消息
	 * 
	 * @param id
	 */
	public void deleteMessageById(long id) {
		Logger2.info("deleteMessage,id:" + id);
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			// Matches msgid, so every row that carries this msgid is removed.
			db.delete("message", "msgid=?", new String[] { String.valueOf(id) });
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Query contacts from database : contact table
	 *  
	 * @return
	 */
	public ArrayList<Contact2> queryContacts() {
		// Reads only the name and contactType columns, in the table's default order, without a
		// transaction. An empty table gives an empty list.
		ArrayList<Contact2> contacts = new ArrayList<Contact2>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		
		try {
			cursor = db.query("contact", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				int colIndex_name = cursor.getColumnIndex("name");
				int colIndex_contactType = cursor.getColumnIndex("contactType");
							
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String name = cursor.getString(colIndex_name);
					int contactType = cursor.getInt(colIndex_contactType);
					contacts.add(new Contact2(name, contactType));
					cursor.moveToNext();
				}
			}	
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}
		return contacts;
	}
	
	/**
	 * insert a contact into local db (contact table)
	 * 
	 * @param contact
	 */
	public void insertContact(Contact2 contact) {
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			db.beginTransaction();
			// The row comes from contact.toContentValues. A failed insert returns -1 instead of
			// throwing, so the transaction still commits.
			db.insert("contact", null, contact.toContentValues());
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * add one new buddy, if already exists, then update
	 * 
	 * @param buddy
	 */
	public void addNewBuddy(NotifyMessage buddy) {
		// Works as an upsert keyed by uid. The lookup and the write run on the same handle inside
		// one transaction, so an existing uid is updated instead of inserted a second time.
		Logger2.info("addNewBuddy,id:" + buddy.getUid() + ",nickName:"
				+ buddy.getNickname());
		SQLiteDatabase db = getWritableDatabase();

		try {
			db.beginTransaction();
			ContentValues cv = buddy.toContentValues();
			String account = String.valueOf(buddy.getUid());
			// The open handle is passed in, so the lookup joins this transaction and does not open
			// or close a connection of its own. If the lookup fails, it returns an empty list, and
			// this method then inserts.
			ArrayList<NotifyMessage> recs = queryNewBuddiesByUid(account, db);
			int duplicatedRecCount = recs.size();
			// inserting record, first check if there's already the same
			// account, in case of duplicated insert
			if (duplicatedRecCount > 0) {
				db.update("new_buddy", cv, "uid=?", new String[] { String.valueOf(buddy.getUid()) });
			} else {
				db.insert("new_buddy", null, cv);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Query all the rows in new_buddy table
	 * 
	 * @return
	 */
	public ArrayList<NotifyMessage> queryNewBuddies() {
		// Returns every new_buddy row as a notify message, with time parsed as epoch milliseconds.
		// A row whose uid or time does not parse is skipped with a warning. Any other exception
		// ends the loop, and the rows gathered so far are returned.
		Logger2.info("queryNewBuddy");
		ArrayList<NotifyMessage> buddies = new ArrayList<NotifyMessage>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("new_buddy", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				int colIndex_uid = cursor.getColumnIndex("uid");
				int colIndex_nickname = cursor.getColumnIndex("nickname");
				int colIndex_time = cursor.getColumnIndex("time");
				int colIndex_url = cursor.getColumnIndex("url");
				int colIndex_acy = cursor.getColumnIndex("accpet");
				int colIndex_isRead = cursor.getColumnIndex("read");

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String uid = cursor.getString(colIndex_uid);
					String nickname = cursor.getString(colIndex_nickname);
					String avatar_url = cursor.getString(colIndex_url);
					String time = cursor.getString(colIndex_time);
					String acy = cursor.getString(colIndex_acy);
					String isRead = cursor.getString(colIndex_isRead);
					try {
						buddies.add(new NotifyMessage(BaseConferenceMsg.MsgType.NEW_BUDDY_MSG, Long.decode(uid),
								nickname, new Date(Long.decode(time)), avatar_url,
								acy.equals("1"), isRead.equals("1")));
					} catch (NumberFormatException nfe) {
						Logger2.warn("prase long from string fail " + nfe.getMessage());
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}
		return buddies;
	}
	
	/**
	 * query a list of all new buddies with same uid : should not have
	 * duplicated ones
	 * @param uid
	 * @return
	 */
	public ArrayList<NotifyMessage> queryNewBuddiesByUid(String uid, SQLiteDatabase db){
			// Uses a handle owned by the caller and never closes it, because addNewBuddy keeps
			// writing on that handle afterwards. The row parsing is the same as in
			// queryNewBuddies.
			Logger2.info("queryNewBuddy2");
			ArrayList<NotifyMessage> buddies = new ArrayList<NotifyMessage>();
			Cursor cursor = null;
			try {
				cursor = db.query("new_buddy", null, "uid=?", new String[] { uid }, null,
						null, null);
				if (cursor != null && cursor.getCount() > 0) {
					int colIndex_uid = cursor.getColumnIndex("uid");
					int colIndex_nickname = cursor.getColumnIndex("nickname");
					int colIndex_time = cursor.getColumnIndex("time");
					int colIndex_url = cursor.getColumnIndex("url");
					int colIndex_acy = cursor.getColumnIndex("accpet");
					int colIndex_isRead = cursor.getColumnIndex("read");

					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						String s_uid = cursor.getString(colIndex_uid);
						String nickname = cursor.getString(colIndex_nickname);
						String avatar_url = cursor.getString(colIndex_url);
						String time = cursor.getString(colIndex_time);
						String acy = cursor.getString(colIndex_acy);
						String isRead = cursor.getString(colIndex_isRead);
						try {
							buddies.add(new NotifyMessage(BaseConferenceMsg.MsgType.NEW_BUDDY_MSG,
									Long.decode(s_uid), nickname, new Date(Long.decode(time)),
									avatar_url, acy.equals("1"), isRead.equals("1")));
						} catch (NumberFormatException nfe) {
							Logger2.warn("prase long from string fail " + nfe.getMessage());
						}
						cursor.moveToNext();
					}
				}	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return buddies;
	}

	/**
	 * update new buddy, could be all rows, or one row signed by uid
	 * 
	 * @param buddy
	 * @param isAll
	 * @param cv
	 * @return
	 */
	public NotifyMessage updateNewBuddy(NotifyMessage buddy, boolean isAll, ContentValues cv) {
		// When isAll is true, every row is updated and buddy is not read. Otherwise only the rows
		// with buddy's uid are updated. The buddy object is returned as it was passed in, and cv
		// changes only the table.
		Logger2.info("updateNewBuddy:" + cv.toString());
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			if (isAll) {
				db.update("new_buddy", cv, null, null);
			} else {
				db.update("new_buddy", cv, "uid=?", new String[] { String.valueOf(buddy.getUid()) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		return buddy;
	}

	/**
	 * Delete one new buddy by uid
	 * 
	 * @param buddy
	 */
	public void deleteNewBuddy(NotifyMessage buddy) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			Logger2.info("deleteNewBuddy,id:" + buddy.getUid() + ",nickName:"
					+ buddy.getNickname());
			// Deletes every row that carries this uid.
			db.delete("new_buddy", "uid=?", new String[] { String.valueOf(buddy.getUid()) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
