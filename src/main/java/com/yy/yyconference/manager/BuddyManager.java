/*
 * Keeps the in-memory buddy list and the list of pending friend-request notifications, and keeps
 * both in step with the database and the session layer. Writes and queries are packed into
 * MessageEnvelope objects and queued on the shared DbAsyncHandler with this object as listener.
 * Results come back through onMessage, which routes on the envelope type to the matching
 * completion method that edits the lists. Session events arrive through the BuddyListener
 * callbacks, which rebuild or edit the lists, ask the server for profiles of the uids involved and
 * queue database work. Each change ends by calling the buddy-change, summary or unread-count
 * listeners so views can redraw.
 */
package com.yy.yyconference.manager;

import android.content.ContentValues;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.BaseConferenceMsg.MsgType;
import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.listener.ActionCallback;
import com.yy.yyconference.listener.IndexListener;
import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.listener.MessageListener;
import com.yy.yyconference.listener.RefreshListener;
import com.yy.yyconference.listener.Resettable;
import com.yy.yyconference.session.BuddyManager.BuddyListener;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 进行联系人数据流转的控制和传递
 *
 */
public class BuddyManager implements Resettable, MessageListener, BuddyListener {
	/**
	 * Singleton slot; reset() sets it back to null, so the next getInstance() builds a fresh
	 * manager that registers with the session layer again.
	 */
	public static BuddyManager instance = null;

	/**
	 * Called with no arguments after each change to buddyList.
	 */
	private ArrayList<RefreshListener> buddyChangeListeners = new ArrayList<RefreshListener>();
	/**
	 * Called after newBuddies changes: a request added, replaced, deleted or the whole list
	 * reloaded.
	 */
	private ArrayList<ActionCallback> summaryListeners = new ArrayList<ActionCallback>();
	/**
	 * Each receives unreadNewBuddyCount every time recountUnreadNewBuddies runs.
	 */
	private ArrayList<IndexListener> unreadCountListeners = new ArrayList<IndexListener>();

	/**
	 * Entries added by onBuddyListReceived and onBuddyAdded come from
	 * MemberManager.getOrCreateMember, so flag and status changes made here are seen through
	 * MemberManager too.
	 */
	private ArrayList<Contact2> buddyList = new ArrayList<Contact2>();
	/**
	 * Friend-request notifications. The completion handlers drop any entry with the same uid
	 * before adding, and the list is re-sorted by NotifyMessage's natural order after each insert.
	 */
	private ArrayList<NotifyMessage> newBuddies = new ArrayList<NotifyMessage>();
	private DbAsyncHandler dispatcher = null;
	/**
	 * Becomes true only when the session delivers a full list in onBuddyListReceived; setBuddyList
	 * does not set it.
	 */
	private boolean buddyListLoaded = false;

	private boolean autoAccept = false;
	private int unreadNewBuddyCount = 0;

	/**
	 * Registers for session buddy events and queues a query of stored requests at once, so
	 * newBuddies fills in shortly after the first getInstance().
	 */
	public BuddyManager() {
		buddyListLoaded = false;
		com.yy.yyconference.session.BuddyManager.getInstance().addBuddyListener(this);
		dispatcher = DbAsyncHandler.getInstance();
		queryNewBuddiesAsync();
	}

	public static BuddyManager getInstance() {
		if (instance == null) {
			instance = new BuddyManager();
		}
		return instance;
	}

	public void addUnreadCountListener(IndexListener i) {
		unreadCountListeners.add(i);
	}

	public void removeUnreadCountListener(IndexListener l) {
		unreadCountListeners.remove(l);
	}

	private void notifyUnreadCountListeners() {
		if (unreadCountListeners != null) {
			for (IndexListener i : unreadCountListeners) {
				Logger2.debug("mUnreadNewBuddyCount:" + unreadNewBuddyCount);
				i.onIndex(unreadNewBuddyCount);
			}
		}
	}

	public int getUnreadNewBuddyCount() {
		Logger2.debug("mUnreadNewBuddyCount:" + unreadNewBuddyCount);
		return unreadNewBuddyCount;
	}

	/**
	 * Sets the count without notifying anyone; the next recount overwrites it.
	 */
	public void setUnreadNewBuddyCount(int c) {
		unreadNewBuddyCount = c;
	}

	/**
	 * Counts from scratch instead of adjusting by deltas, so the value stays right after any add,
	 * replace or delete. For example, three requests with two unread give 2, and every
	 * unread-count listener receives 2.
	 */
	public void recountUnreadNewBuddies() {
		unreadNewBuddyCount = 0;
		for (NotifyMessage m : newBuddies) {
			if (!m.isRead()) {
				unreadNewBuddyCount++;
			}
		}
		Logger2.debug("mUnreadNewBuddyCount:" + unreadNewBuddyCount);
		notifyUnreadCountListeners();
	}

	public void setAutoAccept(boolean b) {
		autoAccept = b;
	}

	public boolean isAutoAccept() {
		return autoAccept;
	}

	/**
	 * Returns the live field; changes made through it bypass the change listeners.
	 */
	public ArrayList<Contact2> getBuddyList() {
		return buddyList;
	}

	public boolean isBuddyListLoaded() {
		return buddyListLoaded;
	}

	/**
	 * Copies the entries into the existing list, so later changes to the argument do not affect
	 * it.
	 */
	public void setBuddyList(ArrayList<Contact2> list) {
		buddyList.clear();
		buddyList.addAll(list);
		notifyBuddyChanged();
	}

	/**
	 * Replaces the requests, asks the server for profiles of senders MemberManager does not yet
	 * hold, then recounts unread, sorts and tells summary listeners.
	 */
	public void setNewBuddies(ArrayList<NotifyMessage> list) {
		newBuddies.clear();
		newBuddies.addAll(list);
		ArrayList<Long> unknownMembers = new ArrayList<Long>();
		for (NotifyMessage msg : newBuddies) {
			if (!MemberManager.getInstance().containsMemberId(msg.getUid())) {
				unknownMembers.add(msg.getUid());
			}
		}

		// The HTTP request is skipped when every sender is already known.
		if (unknownMembers.size() > 0) {
			UserHttpSession.getInstance().getUserInfo(
					YYConferenceApplication.context(),
					YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
					unknownMembers);
		}
		recountUnreadNewBuddies();
		Collections.sort(newBuddies);
		notifySummaryChanged();
		notifySummaryChanged();
	}

	/**
	 * With dbRefresh the result arrives later through the query path and false is returned.
	 * Otherwise profiles for every current request uid are requested, returning true only if there
	 * was at least one; an empty newBuddies gives false.
	 */
	public boolean refreshNewBuddies(boolean dbRefresh) {
		if (dbRefresh) {
			queryNewBuddiesAsync();
		} else {
			ArrayList<Long> unknowMemberIds = new ArrayList<Long>();
			for (NotifyMessage myCard : newBuddies) {
				unknowMemberIds.add(myCard.getUid());
			}
			if (unknowMemberIds.size() > 0) {
				UserHttpSession.getInstance().getUserInfo(
						YYConferenceApplication.context(),
						YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
						unknowMemberIds);
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches on uid alone, so a newer request from the same sender finds the stored one.
	 */
	private NotifyMessage findNewBuddy(NotifyMessage m) {
		for (NotifyMessage msg : newBuddies) {
			if (msg.getUid() == m.getUid()) {
				return msg;
			}
		}
		return null;
	}

	private boolean hasBuddy(long uid) {
		for (Contact2 buddy : buddyList) {
			if (buddy.getId() == uid) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<NotifyMessage> getNewBuddies() {
		return newBuddies;
	}

	/**
	 * Queues a database insert; the list changes only later in onAddNewBuddyCompleted, and session
	 * is null so no session callback follows.
	 */
	public void addNewBuddyAsync(NotifyMessage b) {
		Logger2.info("startAddNewBuddy");
		MessageEnvelope env = new MessageEnvelope();
		env.type = 14;
		env.handler = dispatcher;
		env.payload = b;
		env.listener = this;
		env.session = null;
		dispatcher.enqueue(env);
	}

	public void queryNewBuddiesAsync() {
		Logger2.info("startQueryNewBuddy");
		MessageEnvelope env = new MessageEnvelope();
		env.type = 15;
		env.handler = dispatcher;
		env.payload = null;
		env.listener = this;
		env.session = null;
		dispatcher.enqueue(env);
	}

	/**
	 * The payload packs message, flag and column values in that order for the handler to unpack.
	 * When changed is true, completion only recounts and re-sorts the current list; otherwise the
	 * message replaces its uid's entry.
	 */
	public void updateNewBuddyAsync(NotifyMessage b, boolean changed,
			ContentValues c) {
		Logger2.info("startUpdateNewBuddy : name:" + b.getNickname() + ", updateAll:"
				+ changed);
		MessageEnvelope env = new MessageEnvelope();
		// 17 updates all new buddies, 16 a single one
		if (changed) {
			env.type = 17;
		} else {
			env.type = 16;
		}
		env.handler = dispatcher;
		env.payload = new Object[] { b, changed, c };
		env.listener = this;
		env.session = null;
		dispatcher.enqueue(env);
	}

	public void deleteNewBuddyAsync(NotifyMessage buddy) {
		MessageEnvelope env = new MessageEnvelope();
		env.type = 18;
		env.handler = dispatcher;
		env.payload = buddy;
		env.listener = this;
		env.session = null;
		dispatcher.enqueue(env);
	}

	/**
	 * Replaces any entry with the same uid, then adds. The break right after remove stops
	 * iterating a list that was just changed, which would otherwise throw
	 * ConcurrentModificationException.
	 */
	public void onAddNewBuddyCompleted(MessageEnvelope env) {
		if (env != null) {
			NotifyMessage newBuddy = (NotifyMessage) env.payload;
			for (NotifyMessage m : newBuddies) {
				if (m.getUid() == newBuddy.getUid()) {
					newBuddies.remove(m);
					break;
				}
			}
			newBuddies.add(newBuddy);
			recountUnreadNewBuddies();
			Collections.sort(newBuddies);
			notifySummaryChanged();
			if (env.session != null) {
				env.session.onDbResult(env);
			}
			Logger2.info("addNewBuddyCompleted");
		}
	}

	/**
	 * A null or empty result changes nothing and sends no session callback.
	 */
	public void onQueryNewBuddyCompleted(MessageEnvelope env) {
		if (env != null) {
			ArrayList<NotifyMessage> list = (ArrayList<NotifyMessage>) env.extra;
			if (list != null && list.size() > 0) {
				setNewBuddies(list);
				if (env.session != null) {
					env.session.onDbResult(env);
				}
				Logger2.info("queryNewBuddyCompleted");
			}
		}
	}

	/**
	 * Type 17 leaves entries as they are and only refreshes count, order and summary; other types
	 * swap in the payload by uid.
	 */
	public void onUpdateNewBuddyCompleted(MessageEnvelope env) {
		if (env != null) {
			if (env.type == 17) {
				recountUnreadNewBuddies();
				Collections.sort(newBuddies);
				notifySummaryChanged();
			} else {
				NotifyMessage updatedBuddy = (NotifyMessage) env.payload;
				if (updatedBuddy != null) {
					for (NotifyMessage m : newBuddies) {
						if (m.getUid() == updatedBuddy.getUid()) {
							newBuddies.remove(m);
							break;
						}
					}
					newBuddies.add(updatedBuddy);
					recountUnreadNewBuddies();
					Collections.sort(newBuddies);
					notifySummaryChanged();
					if (env.session != null) {
						env.session.onDbResult(env);
					}
				}
			}
			Logger2.info("updateNewBuddyCompleted, evetn type:" + env.type);
		}
	}

	/**
	 * Removal keeps the remaining order, so no sort is needed here, unlike the add and update
	 * paths.
	 */
	public void onDeleteNewBuddyCompleted(MessageEnvelope env) {
		if (env != null) {
			NotifyMessage deletedBuddy = (NotifyMessage) env.payload;
			for (NotifyMessage m : newBuddies) {
				if (m.getUid() == deletedBuddy.getUid()) {
					newBuddies.remove(m);
					break;
				}
			}
			recountUnreadNewBuddies();
			if (env.session != null) {
				env.session.onDbResult(env);
			}
			notifySummaryChanged();
			Logger2.info("deleteNewBuddyCompleted");
		}
	}

	/**
	 * The result is handled by onQueryBuddyCompleted, which ignores an empty list.
	 */
	public void queryBuddyListAsync() {
		MessageEnvelope env = new MessageEnvelope();
		env.type = 10;
		env.handler = dispatcher;
		env.payload = null;
		env.listener = this;
		env.session = null;
		dispatcher.enqueue(env);
	}

	public void addBuddyAsync(Contact2 buddy) {
		MessageEnvelope env = new MessageEnvelope();
		env.type = 11;
		env.handler = dispatcher;
		env.payload = buddy;
		env.listener = this;
		env.session = null;
		dispatcher.enqueue(env);
	}

	/**
	 * Clears the flag on the stored entry, which may be a different object from m, and removes the
	 * first entry with the same id; break ends the loop right after the removal.
	 */
	public void removeBuddy(Contact2 m) {
		for (Contact2 buddy : buddyList) {
			if (buddy.getId() == m.getId()) {
				buddy.setBuddy(false);
				buddyList.remove(buddy);
				notifyBuddyChanged();
				break;
			}
		}
	}

	/**
	 * A null or empty result leaves buddyList as it was and does not set buddyListLoaded.
	 */
	public void onQueryBuddyCompleted(MessageEnvelope env) {
		if (env != null) {
			ArrayList<Contact2> list = (ArrayList<Contact2>) env.extra;
			if (list != null && list.size() > 0) {
				setBuddyList(list);
				if (env.session != null) {
					env.session.onDbResult(env);
				}
			}
		}
	}

	/**
	 * Dropping any entry with the same id first means adding a uid twice leaves one entry, now
	 * marked as a buddy.
	 */
	public void onAddBuddyCompleted(MessageEnvelope env) {
		if (env != null) {
			removeBuddyFromList((Contact2) env.payload);
			((Contact2) env.payload).setBuddy(true);
			buddyList.add((Contact2) env.payload);
			notifyBuddyChanged();
			if (env.session != null) {
				env.session.onDbResult(env);
			}
		}
	}

	public void addBuddyChangeListener(RefreshListener cl) {
		buddyChangeListeners.add(cl);
	}

	public void removeBuddyChangeListener(RefreshListener cl) {
		buddyChangeListeners.remove(cl);
	}

	public void addSummaryListener(ActionCallback cl) {
		summaryListeners.add(cl);
	}

	public void removeSummaryListener(ActionCallback cl) {
		summaryListeners.remove(cl);
	}

	private void notifyBuddyChanged() {
		if (buddyChangeListeners != null && buddyChangeListeners.size() > 0) {
			for (RefreshListener cl : buddyChangeListeners) {
				cl.onRefresh();
			}
		}
	}

	/**
	 * Public so other code can force a summary redraw without changing the list.
	 */
	public void notifySummaryChanged() {
		if (summaryListeners != null && summaryListeners.size() > 0) {
			for (ActionCallback scl : summaryListeners) {
				scl.onAction();
			}
		}
	}

	/**
	 * Entry point for finished database work: the type set when the envelope was queued picks the
	 * handler, and unknown types are ignored.
	 */
	@Override
	public void onMessage(MessageEnvelope env) {
		switch (env.type) {
		case 10: // query buddy list
			onQueryBuddyCompleted(env);
			break;
		case 11: // add buddy
			onAddBuddyCompleted(env);
			break;
		case 14: // add new buddy
			onAddNewBuddyCompleted(env);
			break;
		case 15: // query new buddies
			onQueryNewBuddyCompleted(env);
			break;
		case 16: // update one new buddy
		case 17: // update all new buddies
			onUpdateNewBuddyCompleted(env);
			break;
		case 18: // delete new buddy
			onDeleteNewBuddyCompleted(env);
			break;
		default:
			break;
		}
	}

	/**
	 * Detaches from the session layer and clears both lists, but among the listener lists only
	 * buddyChangeListeners is cleared; the count and autoAccept are left on this dropped instance.
	 */
	@Override
	public void reset() {
		buddyChangeListeners.clear();
		buddyList.clear();
		newBuddies.clear();
		com.yy.yyconference.session.BuddyManager.getInstance().removeBuddyListener(this);
		instance = null;
		buddyListLoaded = false;
	}

	/**
	 * 从数据库中删除不在联系人列表中的会话
	 * 
	 * @param contactsList
	 */
	private void removeConversationsNotInList(ArrayList<Contact2> contactsList) {
		ArrayList<ChatConversation> conversations = 
				IMConversationManager.getInstance().getConversations();
		for (ChatConversation conversation : conversations) {
			boolean result = false;
			for (Contact2 contact : contactsList) {
				if (conversation.getPeer().getId() == contact.getId()) {
					result = true;
					break;
				}
			}
			if (!result) {
				Logger2.info("remove conversation from db except contact list ,ID:"
								+ conversation.getPeer().getId()
								+ " nickName:"
								+ conversation.getPeer().getName());
				IMConversationManager.getInstance().deleteConversation(
						conversation, null);
			}
		}
	}

	/**
	 * Clears the buddy flag on every known member absent from the given list; members in it are
	 * not touched here, as onBuddyListReceived already flagged them. Cost is members times
	 * buddies.
	 */
	private void syncBuddyFlags(ArrayList<Contact2> buddyList2) {
		for (Contact2 member : MemberManager.getInstance().getMembers()) {
			boolean isBuddy = false;
			for (Contact2 contact : buddyList2) {
				if (member.getId() == contact.getId()) {
					isBuddy = true;
					break;
				}
			}
			if (!isBuddy) {
				member.setBuddy(false);
			}
		}
	}

	/**
	 * Rebuilds buddyList from the session map, whose keys are uid strings and whose values are
	 * only logged.
	 */
	@Override
	public void onBuddyListReceived(Map<String, String> buddyList, int lastUpdateTime) {
		Logger2.info("onGetBuddyListRes");
		this.buddyList.clear();
		// refresh buddy list
		ArrayList<Long> unknowMemberIds = new ArrayList<Long>();
		for (Map.Entry<String, String> entry : buddyList.entrySet()) {
			Logger2.info("uid=%s, nickName=%s", entry.getKey(), entry.getValue());
			// Null or empty keys are skipped. Long.decode reads decimal as well as 0x/# hex and
			// leading-zero octal, so "123" gives 123, and it throws NumberFormatException on other
			// text.
			if (entry.getKey() != null && entry.getKey().length() > 0) {
				long uid = Long.decode(entry.getKey());
				Contact2 member = MemberManager.getInstance()
						.getOrCreateMember(uid);
				// Every uid is queued for a profile fetch, known or not, so names and avatars get
				// refreshed.
				unknowMemberIds.add(member.getId());
				member.setStatus(0);
				member.setBuddy(true);
				this.buddyList.add(member);
			}
		}
		// Set before listeners run so they see the list as loaded.
		buddyListLoaded = true;
		syncBuddyFlags(this.buddyList);
		if (unknowMemberIds.size() > 0) {
			UserHttpSession.getInstance().getUserInfo(
					YYConferenceApplication.context(),
					YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
					unknowMemberIds);
		}
		notifyBuddyChanged();
	}

	/**
	 * Returns whether an entry with the member's id was found and removed; only the first match is
	 * removed.
	 */
	private boolean removeBuddyFromList(Contact2 member) {
		boolean buddyFlag = false;
		Iterator<Contact2> iterator = buddyList.iterator();
		while (iterator.hasNext()) {
			Contact2 buddy = iterator.next();
			if (buddy.getId() == member.getId()) {
				buddyFlag = true;
				buddyList.remove(buddy);
				break;
			}
		}
		return buddyFlag;
	}

	@Override
	public void onBuddyStatusChanged(String buddyId, int status) {

	}

	/**
	 * Turns an incoming invitation into a NotifyMessage, taking the avatar only when MemberManager
	 * already holds the sender, and marks it with the current autoAccept setting.
	 */
	@Override
	public void onBuddyInvited(String buddyId, String reason, String bestId) {
		if (buddyId != null && buddyId.length() >= 0) {
			Logger2.info("onBuddyInvited:,uid:" + buddyId);
			final NotifyMessage t;
			if (MemberManager.getInstance().containsMemberId(
					Long.decode(buddyId))) {
				t = new NotifyMessage(
						MsgType.NEW_BUDDY_MSG,
						Long.decode(buddyId),
						reason,
						Calendar.getInstance().getTime(),
						MemberManager.getInstance().getOrCreateMember(
								Long.decode(buddyId)).getAvatarUrl(), false, autoAccept);
			} else {
				t = new NotifyMessage(MsgType.NEW_BUDDY_MSG,
						Long.decode(buddyId), reason, Calendar.getInstance()
								.getTime(), null, false, autoAccept);
			}

			ArrayList<Long> unknowMemberIds = new ArrayList<Long>();
			unknowMemberIds.add(t.getUid());
			// The profile is requested for the inviter even when already known.
			UserHttpSession.getInstance().getUserInfo(
					YYConferenceApplication.context(),
					YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
					unknowMemberIds);

			// Accepted reflects whether the sender is already in buddyList.
			if (hasBuddy(t.getUid())) {
				t.setAccepted(true);
			} else {
				t.setAccepted(false);
			}
			// A repeat request from the same uid updates the stored one and alerts only if at
			// least 3,600,000 ms (one hour) passed or the earlier one was accepted. A second
			// request 30 minutes after an unaccepted first is stored silently; one after 90
			// minutes vibrates and plays a sound.
			NotifyMessage preMsg = findNewBuddy(t);
			if (preMsg != null) {
				updateNewBuddyAsync(t, false, t.toContentValues());
				if (t.getTime().getTime() - preMsg.getTime().getTime() >= 1 * 60 * 60 * 1000
						|| preMsg.getAccepted()) {
					YYConferenceApplication.vibratorNotify();
					YYConferenceApplication.soundNotity();
				}
			} else {
				// A first request from a uid always alerts.
				addNewBuddyAsync(t);
				YYConferenceApplication.vibratorNotify();
				YYConferenceApplication.soundNotity();
			}
		}
	}

	@Override
	public void onBuddyAgreed(String buddyId) {
		if (buddyId != null && buddyId.length() >= 0) {
			Logger2.info("onBuddyAgreed:,uid:" + buddyId);
		}
	}

	@Override
	public void onBuddyRefused(String buddyId) {
		if (buddyId != null && buddyId.length() >= 0) {
			Logger2.info("onBuddyRefused:,uid:" + buddyId);
		}
	}

	/**
	 * Fetches the profile and queues the add; buddyList changes only when onAddBuddyCompleted
	 * runs.
	 */
	@Override
	public void onBuddyAdded(String buddyId) {
		if (buddyId != null && buddyId.length() >= 0) {
			Logger2.info("onBuddyAdded:,uid:" + buddyId);
			Contact2 contact = MemberManager.getInstance()
					.getOrCreateMember(Long.decode(buddyId));
			
			ArrayList<Long> unknowMemberIds = new ArrayList<Long>();
			unknowMemberIds.add(contact.getId());
			UserHttpSession.getInstance().getUserInfo(
					YYConferenceApplication.context(),
					YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
					unknowMemberIds);

			this.addBuddyAsync(contact);
		}
	}

	/**
	 * Marks the contact as no longer a buddy, removes it from buddyList, then deletes its chat
	 * conversation.
	 */
	@Override
	public void onBuddyDeleted(String buddyId, boolean inform) {
		if (buddyId != null && buddyId.length() >= 0) {
			Logger2.info("onBuddyDeleted:,uid:" + buddyId);
			Contact2 contact = MemberManager.getInstance().getOrCreateMember(
					Long.decode(buddyId));
			contact.setStatus(0);
			contact.setBuddy(false);
			this.removeBuddy(contact);
			ChatConversation conversation = null;

			// Conversations are looked up by the uid string exactly as the session passed it.
			conversation = IMConversationManager.getInstance()
					.findConversation(buddyId);
			if (conversation != null) {
				Logger2.info("onBuddyDeleted:,delete conversion:"
						+ conversation.getPeer().getName());
				IMConversationManager.getInstance().deleteConversation(
						IMConversationManager.getInstance().findConversation(
								buddyId), null);
			} else {
				Logger2.info("onBuddyDeleted:,conversion not exist in memory so delete from db directly, uid:"
						+ buddyId);
				// With no conversation in memory, a fresh ChatConversation for this contact is
				// built so the delete can still be passed to IMConversationManager.
				conversation = new ChatConversation(MsgType.IM_MSG, contact);
				IMConversationManager.getInstance().deleteConversation(
						conversation, null);
			}
		}
	}
}
