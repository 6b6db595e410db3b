/*
 * A single lazily created instance keeps the in-memory chat conversations and mirrors each change
 * to the database by queuing MessageEnvelopes on DbAsyncHandler. Incoming messages arrive through
 * the ChatMessageListener callbacks, become MessageRecords and are filed by insertMessages, which
 * also notifies the conversation and unread listeners. Database results return through onMessage:
 * the full load merges conversations, then starts per-conversation range counts whose results feed
 * setPendingCount and a recount. Send results update message status in onSingleSendResult. reset
 * detaches from the sender and clears all state, so the next getInstance starts over.
 */
package com.yy.yyconference.manager;

import android.content.ContentValues;
import android.content.Intent;

import com.dalremex.chat.msg.BaseMessage;
import com.dalremex.chat.msg.SysMessage;
import com.dalremex.message.ChatMessageListener;
import com.dalremex.message.ChatMessageSender;
import com.dalremex.message.SingleSendCallBack;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.BaseConferenceMsg.MsgType;
import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.MessageRecord;
import com.yy.yyconference.listener.DismissListener;
import com.yy.yyconference.listener.IndexListener;
import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.listener.MessageListener;
import com.yy.yyconference.listener.Resettable;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the IM conversations: the messages received from and sent through the IM SDK, stored in
 * ConferenceDatabase through DbAsyncHandler, with the unread counts shown in the message list.
 */
public class IMConversationManager implements Resettable, MessageListener, ChatMessageListener, SingleSendCallBack {
	/**
	 * Created on first getInstance and set back to null by reset. There is no locking around the
	 * check.
	 */
	public static IMConversationManager instance = null;

	/**
	 * The live list, also returned by getConversations, so callers see and can change the same
	 * list.
	 */
	private ArrayList<ChatConversation> conversations = new ArrayList<ChatConversation>();
	private ArrayList<DismissListener> conversationListeners = new ArrayList<DismissListener>();
	private ArrayList<IndexListener> unreadListeners = new ArrayList<IndexListener>();
	private DbAsyncHandler dispatcher = null;

	/**
	 * Recomputed from scratch by updateUnreadCount on every call, never adjusted incrementally.
	 */
	private int unreadCount = 0;
	/**
	 * Grows by each batch received while the app is in the background and is sent in the
	 * broadcast. For example, 2 then 3 messages broadcast 2, then 5, until setBackgroundCount
	 * resets it.
	 */
	private int backgroundCount = 0;
	private boolean markRead = false;

	private IMConversationManager() {
		// Assigned before refreshConversations, because enqueue hands the dispatcher to the
		// envelope and calls its enqueue method.
		dispatcher = DbAsyncHandler.getInstance();
		ChatMessageSender.getInstance().addListener(this);
		// Queues the full database load at once, so conversations fill in asynchronously after the
		// first getInstance.
		refreshConversations(true);
	}

	public static IMConversationManager getInstance() {
		if (instance == null) {
			instance = new IMConversationManager();
		}
		return instance;
	}

	public ArrayList<ChatConversation> getConversations() {
		return conversations;
	}

	/**
	 * Compares the peer id as a string, so 1001 matches "1001". Returns the first match, or null
	 * when none matches.
	 */
	public ChatConversation findConversation(String uid) {
		for (ChatConversation conversation : conversations) {
			if (String.valueOf(conversation.getPeer().getId()).equals(uid)) {
				return conversation;
			}
		}
		return null;
	}

	public ChatConversation createConversation(long uid, String nickName, String url, int chatType) {
		Contact2 contact = new Contact2(uid);
		contact.setName(nickName);
		contact.setAvatarUrl(url);
		contact.setContactType(chatType);
		return new ChatConversation(MsgType.IM_MSG, contact);
	}

	public void addConversation(ChatConversation conversation, DbAsyncHandler.DbResultCallback callback) {
		// Relies on ChatConversation's equals. An existing conversation is not added twice, but it
		// is still queued to the database and listeners are still told.
		if (!conversations.contains(conversation)) {
			conversations.add(conversation);
		}
		enqueue(DbAsyncHandler.OP_SAVE_FILE, conversation, callback);
		notifyConversationListeners();
	}

	public void deleteConversation(ChatConversation conversation, DbAsyncHandler.DbResultCallback callback) {
		conversations.remove(conversation);
		enqueue(DbAsyncHandler.OP_SAVE_USER_DATA, conversation, callback);
		notifyConversationListeners();
		// Recounting after removal drops the deleted conversation's unread messages from the
		// total.
		updateUnreadCount(false);
	}

	/**
	 * Adds the records to their conversations (a conversation is opened for a new peer) and
	 * stores them.
	 */
	public void insertMessages(List<MessageRecord> records, DbAsyncHandler.DbResultCallback callback) {
		for (MessageRecord record : records) {
			BaseMessage message = record.getMessage();
			String key = message.getScene() == 1 ? String.valueOf(message.getGroupId()) : message.getText();
			ChatConversation conversation = findConversation(key);
			if (conversation == null) {
				conversation = createConversation(Long.decode(key), message.getSignature(),
						message.getStrExtra("url"), message.getScene());
				conversations.add(conversation);
			}
			// Sets the notified flag on each message before it is added while markRead is on.
			if (markRead) {
				message.setNotified(true);
			}
			conversation.addMessage(record);
		}
		// The records are copied, so later changes to the caller's list do not reach the queued
		// operation.
		enqueue(DbAsyncHandler.OP_SAVE_LIST, new ArrayList<MessageRecord>(records), callback);
		notifyConversationListeners();
		updateUnreadCount(false);
	}

	public void updateMessageByUid(String uid, int chatType, ContentValues cv,
			DbAsyncHandler.DbResultCallback callback) {
		ChatConversation conversation = findConversation(uid);
		if (conversation != null) {
			// Memory is updated only if the conversation is loaded, but the database operation is
			// queued either way.
			conversation.updateAllMessages(cv);
		}
		enqueue(DbAsyncHandler.OP_UPDATE_ROWS_BY_KEY, new Object[] { uid, chatType, cv }, callback);
	}

	public void queryPreviousMessages(String uid, int chatType, long time,
			DbAsyncHandler.DbResultCallback callback) {
		// Only queues the query. onMessage does no work of its own for this type, so the results
		// reach the caller only through callback.
		enqueue(DbAsyncHandler.OP_QUERY_BY_KEY, new Object[] { uid, chatType, time }, callback);
	}

	public void deleteMessage(long msgId, DbAsyncHandler.DbResultCallback callback) {
		for (ChatConversation conversation : conversations) {
			// Every conversation is searched, since the id alone does not say which conversation
			// holds the message.
			conversation.removeMessageById(msgId);
		}
		enqueue(DbAsyncHandler.OP_SAVE_BY_ID, msgId, callback);
		notifyConversationListeners();
	}

	/**
	 * Receives the send results of the messages the chat list sends.
	 */
	public SingleSendCallBack getSendStatusListener() {
		return this;
	}

	@Override
	public void onSingleSendResult(long msgId, int resCode) {
		Logger2.info("send result, msgId:" + msgId + ", resCode:" + resCode);
		ContentValues cv = new ContentValues();
		// status 0: sent, 2: failed
		cv.put("status", resCode == 0 ? 0 : 2);
		for (ChatConversation conversation : conversations) {
			// Each conversation holding the message queues its own update with no callback, so no
			// caller is told when it is stored.
			if (conversation.updateMessage(msgId, cv)) {
				enqueue(DbAsyncHandler.OP_UPDATE_ROWS, new Object[] { msgId, cv }, null);
			}
		}
	}

	/**
	 * With dbRefresh the conversations are read again from the database; otherwise the peers'
	 * profiles are requested. Returns true when a profile request was sent.
	 */
	public boolean refreshConversations(boolean dbRefresh) {
		if (dbRefresh) {
			// This branch always returns false; the loaded conversations arrive later through
			// onMessage.
			enqueue(DbAsyncHandler.OP_QUERY_ALL, null, null);
		} else {
			ArrayList<Long> uids = new ArrayList<Long>();
			for (ChatConversation conversation : conversations) {
				// Only peers of contact type 0 have their profiles requested. With no such peer,
				// no request is made and false is returned.
				if (conversation.getPeer().getContactType() == 0) {
					uids.add(conversation.getPeer().getId());
				}
			}
			if (uids.size() > 0) {
				UserHttpSession.getInstance().getUserInfo(YYConferenceApplication.context(),
						YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
						YYConferenceApplication.mLgToken, uids);
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the unread messages; with dbRefresh the unread messages older than the loaded ones
	 * are counted in the database first.
	 */
	public void updateUnreadCount(boolean dbRefresh) {
		if (dbRefresh) {
			for (ChatConversation conversation : conversations) {
				MessageRecord first = conversation.getFirstMessage();
				if (first != null) {
					// One range query per conversation that has a loaded first message, keyed by
					// peer id, contact type and that message's timestamp. Each result comes back
					// through onMessage.
					enqueue(DbAsyncHandler.OP_QUERY_RANGE, new Object[] {
							String.valueOf(conversation.getPeer().getId()),
							conversation.getPeer().getContactType(),
							first.getMessage().getTimestamp() }, null);
				}
			}
		}
		unreadCount = 0;
		for (ChatConversation conversation : conversations) {
			// The total is summed from the conversations, e.g. 3 and 2 unread give 5 for every
			// listener.
			unreadCount += conversation.getUnreadCount();
		}
		// Iterates over a copy so a listener can remove itself inside onIndex without breaking the
		// loop.
		for (IndexListener l : new ArrayList<IndexListener>(unreadListeners)) {
			l.onIndex(unreadCount);
		}
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void addUnreadListener(IndexListener l) {
		unreadListeners.add(l);
	}

	public void removeUnreadListener(IndexListener l) {
		unreadListeners.remove(l);
	}

	public void addConversationListener(DismissListener l) {
		conversationListeners.add(l);
	}

	public void removeConversationListener(DismissListener l) {
		conversationListeners.remove(l);
	}

	private void notifyConversationListeners() {
		// A copy again, so a listener may unregister during onDismiss. onDismiss is the signal
		// that the conversation list changed.
		for (DismissListener l : new ArrayList<DismissListener>(conversationListeners)) {
			l.onDismiss();
		}
	}

	/**
	 * While set, incoming messages arrive already read.
	 */
	public void setMarkRead(boolean markRead) {
		this.markRead = markRead;
	}

	public void setBackgroundCount(int count) {
		backgroundCount = count;
	}

	private void enqueue(int type, Object payload, DbAsyncHandler.DbResultCallback callback) {
		MessageEnvelope env = new MessageEnvelope();
		env.type = type;
		env.handler = dispatcher;
		env.payload = payload;
		env.listener = this;
		// The caller's callback rides in env.session, and onMessage hands it the envelope after
		// its own handling.
		env.session = callback;
		dispatcher.enqueue(env);
	}

	@Override
	public void onMessage(MessageEnvelope env) {
		if (env.type == DbAsyncHandler.OP_QUERY_ALL) {
			// Conversations already in memory win: a loaded one is added only if no conversation
			// has the same peer id.
			ArrayList<ChatConversation> loaded = (ArrayList<ChatConversation>) env.extra;
			if (loaded != null) {
				for (ChatConversation conversation : loaded) {
					if (findConversation(String.valueOf(conversation.getPeer().getId())) == null) {
						conversations.add(conversation);
					}
				}
			}
			notifyConversationListeners();
			// Passing true starts the range queries, whose results return here.
			updateUnreadCount(true);
		} else if (env.type == DbAsyncHandler.OP_QUERY_RANGE) {
			ChatConversation counted = (ChatConversation) env.extra;
			ChatConversation conversation = findConversation(String.valueOf(counted.getPeer().getId()));
			if (conversation != null) {
				// Recounts with false, so a range result does not queue further range queries and
				// the load ends here.
				conversation.setPendingCount(counted.getUnreadCount());
				updateUnreadCount(false);
			}
		}
		if (env.session != null) {
			env.session.onDbResult(env);
		}
	}

	@Override
	public void onRecvMessages(ArrayList<BaseMessage> messages) {
		ArrayList<MessageRecord> records = new ArrayList<MessageRecord>();
		for (BaseMessage message : messages) {
			records.add(new MessageRecord(message));
		}
		// An empty batch stores nothing and triggers no vibration, sound or broadcast.
		if (records.size() > 0) {
			insertMessages(records, null);
			YYConferenceApplication.vibratorNotify();
			YYConferenceApplication.soundNotity();
			// When getAPPStatus is false the batch size is added to the running count, and the
			// total is broadcast with setPackage so only this app's own receivers get it.
			if (!YYConferenceApplication.context().getAPPStatus()) {
				backgroundCount += records.size();
				Intent intent = new Intent("com.yy.yyconference.backgroudmsg");
				intent.setPackage(YYConferenceApplication.context().getPackageName());
				intent.putExtra("count", backgroundCount);
				YYConferenceApplication.context().sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onRecvAppSysMsg(int size, byte[] info) {
	}

	@Override
	public void onRecvP2PMsgsWithUnread(ArrayList<BaseMessage> messages, Map<String, Integer> unreadInfo) {
		onRecvMessages(messages);
	}

	@Override
	public void onPullSysMsgs(ArrayList<SysMessage> msgList) {
	}

	@Override
	public void onPullHistoryMsgs(String acc, ArrayList<BaseMessage> messages) {
	}

	@Override
	public void reset() {
		// Removes both the listener and the callback registrations before clearing state.
		ChatMessageSender.getInstance().removeListener(this);
		ChatMessageSender.getInstance().removeCallBack(this);
		conversations.clear();
		conversationListeners.clear();
		unreadListeners.clear();
		unreadCount = 0;
		backgroundCount = 0;
		// Clearing the instance makes the next getInstance build a new manager, which registers
		// again and reloads from the database. Listeners removed here must register again.
		instance = null;
	}
}
