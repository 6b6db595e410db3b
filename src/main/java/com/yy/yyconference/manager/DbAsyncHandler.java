/*
 * Runs local database reads and writes, one remote request and one image-cache dispatch on a
 * single background thread, and hands each result back through the caller's handler. enqueue posts
 * a MessageEnvelope to the worker with its type as the message code. The worker switches on that
 * code and casts the payload to the shape that operation expects. It then calls
 * ConferenceDatabase, stores any result on the envelope, and sends the same envelope to
 * envelope.handler under the same type. The database is opened once per singleton for the account
 * uid. reset closes it and drops the singleton, so the next getInstance opens it afresh.
 */
package com.yy.yyconference.manager;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.database.ConferenceDatabase;
import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.listener.Resettable;
import com.yy.yyconference.session.BuddyManager;
import com.yy.yyconference.utils.ImageCache;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DbAsyncHandler extends Handler implements Resettable {
	/**
	 * Operation codes serve as Message.what on the worker and as envelope.type in replies. Each
	 * code selects both the handler method and the payload shape it casts, so a sender must pair
	 * every code with the matching payload.
	 */
	public static final int OP_SAVE_FILE = 1;
	public static final int OP_SAVE_USER_DATA = 2;
	public static final int OP_SAVE_BY_ID = 3;
	public static final int OP_UPDATE_ROWS = 4;
	public static final int OP_UPDATE_ROWS_BY_KEY = 5;
	public static final int OP_QUERY_ALL = 6;
	public static final int OP_QUERY_BY_KEY = 7;
	public static final int OP_SAVE_LIST = 8;

	public static final int OP_FETCH_REMOTE = 9;

	public static final int OP_QUERY_TOTAL = 10;
	public static final int OP_SAVE_RECORD = 11;
    public static final int OP_LOAD_ENTITY = 12;
    public static final int OP_DISPATCH_EVENT = 13;

    public static final int OP_SAVE_ENTITY = 14;
    public static final int OP_COUNT_ROWS = 15;
    public static final int OP_INSERT_ENTITY = 16;
    public static final int OP_UPSERT_ENTITY = 17;
    public static final int OP_DELETE_ENTITY = 18;
    public static final int OP_QUERY_RANGE = 19;

	public static DbAsyncHandler instance = null;

	private WorkerHandler workerHandler = null;

	/**
	 * Null when no account uid was available at construction. In that case every database
	 * operation below returns without touching the database or replying, so a caller waiting for a
	 * reply never gets one.
	 */
	private ConferenceDatabase dbHelper = null;

	private DbAsyncHandler() {

		Logger2.d("DbAsyncHandler");
		// The database name comes from the current account uid through
		// ConferenceDatabase.getDbName, so each account gets its own database. An empty name
		// leaves dbHelper null.
		String dbName = String
				.valueOf(AccountManager.getInstance().getUid());
		if (dbName != null && dbName.length() > 0) {
			Logger2.d("DbAsyncHandler, new dbHelp, db name :" + dbName);

			dbHelper = new ConferenceDatabase(
					YYConferenceApplication.context(),
					ConferenceDatabase.getDbName(dbName));
		} else {
			Logger2.e("account is null, so can't init local db");
		}

		// The worker thread starts even without a database, because fetchRemote and dispatchEvent
		// do not need it.
		initWorkerHandler();
	}

	public static DbAsyncHandler getInstance() {
		if (instance == null) {
			instance = new DbAsyncHandler();
		}

		return instance;
	}

	/**
	 * Receives replies whose envelope.handler is this object. The message carries the envelope
	 * itself, and its listener is called on the thread whose looper this handler was created on.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		MessageEnvelope envelope = (MessageEnvelope) msg.obj;
		envelope.listener.onMessage(envelope);
	}

	/**
	 * Creates one HandlerThread whose looper handles messages one at a time in arrival order. All
	 * operations therefore run serially in enqueue order and never overlap on the database.
	 */
	private void initWorkerHandler() {
		if (workerHandler == null) {
			Logger2.d("initWorkerHandler");

			HandlerThread handlerThread = new HandlerThread("WorkerHandler");
			handlerThread.start();

			Looper workerLooper = handlerThread.getLooper();
			workerHandler = new WorkerHandler(workerLooper);
		}
	}

	/**
	 * messages are sent asynchronously
	 */
	public void enqueue(MessageEnvelope envelope) {
		// Using envelope.type as Message.what lets the worker's switch pick the operation. The
		// envelope travels along as obj and later becomes the reply.
		if (workerHandler != null) {
			Message m = workerHandler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	/**
	 * Runs on the background thread and only routes by code; the methods it calls do the casting
	 * and replying.
	 */
	private class WorkerHandler extends Handler {

		public WorkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case OP_SAVE_FILE:
				saveFile((MessageEnvelope) msg.obj);
				break;

			case OP_SAVE_USER_DATA:
				saveUserData((MessageEnvelope) msg.obj);
				break;

			case OP_SAVE_BY_ID:
				saveById((MessageEnvelope) msg.obj);
				break;

			// Both update codes go to one method, which branches again on envelope.type to read a
			// different argument array.
			case OP_UPDATE_ROWS:
			case OP_UPDATE_ROWS_BY_KEY:
				updateRows((MessageEnvelope) msg.obj);
				break;

			case OP_QUERY_ALL:
				queryAll((MessageEnvelope) msg.obj);
				break;

			case OP_QUERY_BY_KEY:
				queryByKey((MessageEnvelope) msg.obj);
				break;

			case OP_SAVE_LIST:
				saveList((MessageEnvelope) msg.obj);
				break;

			case OP_FETCH_REMOTE:
				fetchRemote((MessageEnvelope) msg.obj);
				break;
			case OP_QUERY_TOTAL:
				queryTotal((MessageEnvelope) msg.obj);
				break;
			case OP_SAVE_RECORD:
				saveRecord((MessageEnvelope) msg.obj);
				break;
			case OP_SAVE_ENTITY:
				saveEntity((MessageEnvelope) msg.obj);
				break;
			// Both codes go to insertEntity, which handles them identically.
			case OP_INSERT_ENTITY:
			case OP_UPSERT_ENTITY:
                insertEntity((MessageEnvelope) msg.obj);
                break;
			case OP_DELETE_ENTITY:
				deleteEntity((MessageEnvelope) msg.obj);
				break;
			case OP_COUNT_ROWS:
				countRows((MessageEnvelope) msg.obj);
				break;
			case OP_DISPATCH_EVENT:
				dispatchEvent((MessageEnvelope) msg.obj);
				break;
			case OP_QUERY_RANGE:
				queryRange((MessageEnvelope) msg.obj);
				break;
			// Codes with no case, such as OP_LOAD_ENTITY, are dropped without a reply.
			default:
				break;
			}
		}

	}

	/**
	 * Payload is a ChatConversation whose messages are all inserted. The unchanged envelope is
	 * sent back as the completion signal.
	 */
	private void saveFile(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
            ChatConversation conversation = (ChatConversation) envelope.payload;
			dbHelper.insertMessages(conversation.getMessages());

			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	/**
	 * Payload is a ChatConversation. Stored messages are deleted by the peer's id, converted to a
	 * string, together with its contact type.
	 */
	private void saveUserData(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			ChatConversation conversation = (ChatConversation) envelope.payload;
			dbHelper.deleteMessages(String.valueOf(conversation
					.getPeer().getId()), conversation
					.getPeer().getContactType());

			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	private void saveById(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// Payload must be a boxed Long; a null payload throws on the worker thread when
			// unboxed.
			long id = (Long) envelope.payload;
			dbHelper.deleteMessageById(id);

			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	private void updateRows(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			Object[] args = (Object[]) envelope.payload;

			// OP_UPDATE_ROWS expects {Long id, ContentValues}, and OP_UPDATE_ROWS_BY_KEY expects
			// {String, Integer type, ContentValues}. Any other type sends no reply.
			if (envelope.type == OP_UPDATE_ROWS) {
				long id = (Long) args[0];
				ContentValues cv = (ContentValues) args[1];

				dbHelper.updateMessageById(id, cv);

				Message m = envelope.handler.obtainMessage(envelope.type);
				m.obj = envelope;
				m.sendToTarget();
			} else if (envelope.type == OP_UPDATE_ROWS_BY_KEY) {
				String phoneNum = (String) args[0];
				int type = (Integer) args[1];
				ContentValues cv = (ContentValues) args[2];

				dbHelper.updateMessages(phoneNum, type, cv);

				Message m = envelope.handler.obtainMessage(envelope.type);
				m.obj = envelope;
				m.sendToTarget();
			}
		}
	}

	private void queryAll(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// The payload is not read; the queryConversations result goes in extra.
			envelope.extra = dbHelper.queryConversations();

			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	private void queryByKey(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// Payload is {String, Integer type, Long offset}. The previous-messages result goes in
			// extra for the receiver.
			Object[] args = (Object[]) envelope.payload;
			String phoneNum = (String) args[0];
			int type = (Integer) args[1];

			long offset = (Long) args[2];
			envelope.extra = dbHelper.queryPreviousMessages(
					phoneNum, type, offset);

			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	/**
	 * Payload is a raw List passed straight to insertMessages. This method is public, so a direct
	 * call runs on the caller's thread instead of the worker.
	 */
	public void saveList(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			List list = (List) envelope.payload;
			dbHelper.insertMessages(list);

			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	/**
	 * Needs no database. Payload is a six-element array {String, ArrayList<String>, Long, Long,
	 * Long, Integer}. The payload is replaced by the file-name list so the receiver finds it
	 * there. The reply is sent later by ForwardingCallback when BuddyManager answers, not here.
	 */
	private void fetchRemote(MessageEnvelope envelope) {
		if (envelope != null) {
			Object[] args = (Object[]) envelope.payload;

			String did = (String) args[0];
			ArrayList<String> fileNames = (ArrayList<String>) args[1];
			long timestamp = (Long) args[2];
			long startTime = (Long) args[3];
			long endTime = (Long) args[4];
			int lastId = (Integer) args[5];

			envelope.payload = fileNames;

			// The first file name is parsed with Long.decode, which accepts decimal, hex and octal
			// forms: "42" gives 42, "0x10" gives 16 and "010" gives 8. A non-numeric name throws
			// NumberFormatException, and an empty list throws IndexOutOfBoundsException. Either
			// way the throw happens on the worker thread and no reply is sent.
			requestRemote(startTime, endTime, Long.decode(fileNames.get(0)),
					lastId, new ForwardingCallback(this, envelope));
		}
	}

	private void attachResult(MessageEnvelope envelope, com.dalremex.common.ImageData result) {
		envelope.extra = result;
	}

	/**
	 * Reads uid, token and mLgTokenTS from application statics at call time, so these must be set
	 * before the request. The parameter named timestamp becomes the BuddyManager call's timestamp,
	 * and contacter is passed through unchanged.
	 */
	public void requestRemote(long startTime, long endTime, long timestamp,
                              int contacter, BuddyManager.ResultCallback callback) {
		Context context = YYConferenceApplication.context();
		long uid = YYConferenceApplication.mUid;
		String token = YYConferenceApplication.mLgToken;
		long did = YYConferenceApplication.mLgTokenTS;

		BuddyManager.getInstance().sendInvitationWithType(context,
				uid, did, token, timestamp, startTime, endTime, contacter, callback);
	}

	private void queryTotal(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// The contact list from queryContacts goes in extra; the payload is not read.
			envelope.extra = dbHelper.queryContacts();

			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	private void saveRecord(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// Payload is a single Contact2, which is inserted.
			Contact2 item = (Contact2) envelope.payload;

			dbHelper.insertContact(item);
			
			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	private void saveEntity(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// Payload is a NotifyMessage, which is stored through addNewBuddy.
			NotifyMessage byBuddy = (NotifyMessage) envelope.payload;

			dbHelper.addNewBuddy(byBuddy);
			
			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	private void countRows(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			
			// The payload is not read; the queryNewBuddies result goes in extra.
			envelope.extra = dbHelper.queryNewBuddies();
			
			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	private void insertEntity(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// Payload is {NotifyMessage, Boolean isReplied, ContentValues}.
			Object[] args = (Object[]) envelope.payload;
			
			NotifyMessage byBuddy = (NotifyMessage) args[0];
			boolean isReplied = (Boolean) args[1];
			ContentValues cv = (ContentValues) args[2];
			
			// Unlike the queries, this puts the updateNewBuddy result in payload rather than
			// extra, so receivers of these two codes must read payload.
			envelope.payload = dbHelper.updateNewBuddy(byBuddy, isReplied, cv);
			
			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	private void deleteEntity(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// Payload is the NotifyMessage to delete.
			NotifyMessage byBuddy = (NotifyMessage) envelope.payload;
			
			dbHelper.deleteNewBuddy(byBuddy);
			
			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	/**
	 * Needs no database and sends no reply itself. The whole envelope goes to ImageCache.dispatch,
	 * which runs on the worker thread.
	 */
	private void dispatchEvent(MessageEnvelope envelope) {
		if (envelope != null) {
			ImageCache.getInstance().dispatch(envelope);
		}
	}

	public void queryRange(MessageEnvelope envelope) {
		if (envelope != null && dbHelper != null) {
			// Payload is {String, Integer type, Long receiverTime}, and the countUnreadMessages
			// result goes in extra. This method is public, so a direct call runs on the caller's
			// thread.
			Object[] args = (Object[]) envelope.payload;
			String phoneNum = (String) args[0];
			int type = (Integer) args[1];
			long receiverTime = (Long) args[2];
			envelope.extra = dbHelper.countUnreadMessages(phoneNum, type, receiverTime);

			Message m = envelope.handler.obtainMessage(envelope.type);
			m.obj = envelope;
			m.sendToTarget();
		}
	}

	public interface DbResultCallback {
		public void onDbResult(MessageEnvelope envelope);
	}

	/**
	 * Clearing instance first means the next getInstance builds a new handler and opens the
	 * database for whatever uid is current then. Pending operations are removed without replies
	 * before the database closes. An operation already running on the worker is not interrupted.
	 */
	@Override
	public void reset() {
		instance = null;

		workerHandler.removeCallbacksAndMessages(null);

		if (dbHelper != null) {
			Logger2.d("close the db");

			dbHelper.close();
		}
	}
}
