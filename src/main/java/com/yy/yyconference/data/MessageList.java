package com.yy.yyconference.data;

import android.content.ContentValues;

import com.dalremex.chat.msg.BaseMessage;
import com.yy.yyconference.listener.ReadyListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

/**
 * Conversation list for one contact; it caches the time, last text and unread count again after
 * each change.
 */
public class MessageList implements Comparable {
	private Contact owner;
	private ArrayList<ChatMessage> messages;
	private LinkedList<ReadyListener> listeners = null;
	private String timeText = "";
	private String lastText = "";
	private int unreadCount = 0;
	private boolean autoRead = false;
	
	@Override
	public int compareTo(Object another) {
		MessageList item = (MessageList)another;
		return this.compareByTime(item);
	}
	
	/**
	 * This no-argument constructor fills the list with the same greeting message five times, so it
	 * is never empty.
	 */
	public MessageList() {
		this.messages = new ArrayList<ChatMessage>();
		this.listeners = new LinkedList<ReadyListener>();

		BaseMessage msg = new LocalMessage(this, 0);
		msg.setMediaUrl("hello，大家好");
		msg.setScene(0);
		msg.setQueueMode(0);
		msg.setTimestamp(System.currentTimeMillis());
		ChatMessage item = new ChatMessage(msg);
		this.addMessage(item);
		this.addMessage(item);
		this.addMessage(item);
		this.addMessage(item);
		this.addMessage(item);
	}
	
	public MessageList(Contact owner) {
		this.owner = owner;
		this.messages = new ArrayList<ChatMessage>();
		this.listeners = new LinkedList<ReadyListener>();
	}
	
	public Contact getOwner() {
		return this.owner;
	}
	
	public void setOwner(Contact owner) {
		this.owner = owner;
	}
	
	/**
	 * Despite the name, returns the owner's contact type; throws if there is no owner.
	 */
	public int getOwnerName() {
		return this.owner.getContactType();
	}
	
	public ArrayList<ChatMessage> getMessages() {
		return this.messages;
	}

	public ChatMessage findMessage(long id) {
		ChatMessage result = null;
		for(ChatMessage item : this.messages) {
			if(item.getMessage().getSeqId() == id) {
				result = item;
				break;
			}
		}
		return result;
	}
	
	public void addListener(ReadyListener listener) {
		if(this.listeners != null) {
			this.listeners.add(listener);
		}
	}
	
	public void removeListener(ReadyListener listener) {
		if(this.listeners != null) {
			this.listeners.remove(listener);
		}
	}
	
	/**
	 * Re-sorts by timestamp on every add, so the last element is always the newest and the cached
	 * fields follow it.
	 */
	public void addMessage(ChatMessage item) {
		this.messages.add(item);
		if(this.autoRead) {
			item.getMessage().setNotified(true);
		}
		Collections.sort(messages);
		this.updateTime();
		this.updateLastText();
		this.updateUnread();
		this.notifyListeners();
	}
	
	public void removeMessage(MessageRecord item) {
		this.messages.remove(item);
		this.updateTime();
		this.updateLastText();
		this.updateUnread();
		this.notifyListeners();
	}
	
	private void updateTime() {
		if(this.messages == null || this.messages.size() <= 0) {
			this.timeText = "";
			return;
		}
		ChatMessage item = this.getLastMessage();
		Calendar calendar = Calendar.getInstance();
        // Time text is always shown in GMT+8, whatever the device time zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(item.getMessage().getTimestamp());
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        this.timeText = sdf.format(date);
	}
	
	private void updateLastText() {
		if(this.messages == null || this.messages.size() <= 0) {
			this.lastText = "";
			return;
		}
		ChatMessage item = this.messages.get(this.messages.size() - 1);
		this.lastText = item.getMessage().getMediaUrl();
	}
	
	/**
	 * Counts messages from the end until the first notified one, so only the unread tail counts:
	 * e.g. read,unread,read,unread,unread gives 2.
	 */
	private void updateUnread() {
		this.unreadCount = 0;
		for(int i = this.messages.size() - 1; i >= 0; i--) {
			ChatMessage item = this.messages.get(i);
			if(item.getMessage().isNotified()) {
				break;
			}
			this.unreadCount++;
		}
	}
	
	/**
	 * Called synchronously on the caller's thread; a listener that removes itself while this runs
	 * will throw.
	 */
	public void notifyListeners() {
		if(this.listeners != null) {
			for(ReadyListener listener : this.listeners) {
				listener.onReady();
			}
		}
	}

	public int getUnreadCount() {
		return this.unreadCount;
	}

	public String getTimeText() {
		return this.timeText;
	}
	
	public String getLastText() {
		return this.lastText;
	}
	
	public void setAutoRead(boolean read) {
		this.autoRead = read;
	}
	
	public boolean isAutoRead() {
		return this.autoRead;
	}
	
	/**
	 * Re-sorts because the values may change the timestamp. Returns false if no message has that
	 * seqId.
	 */
	public boolean updateMessage(long seqId, ContentValues values) {
		boolean success = false;
		ChatMessage item = null;
		for(ChatMessage itor : this.messages) {
			if(itor.getMessage().getSeqId() == seqId) {
				item = itor;
				break;
			}
		}
		if(item != null) {
			item.applyValues(values);
			Collections.sort(messages);
			this.updateTime();
			this.updateLastText();
			this.updateUnread();
			this.notifyListeners();
			success = true;
		}
		return success;
	}
	
	/**
	 * Doesn't re-sort, so a change to "time" here can leave the order stale.
	 */
	public boolean updateAll(ContentValues values) {
		for(ChatMessage item : this.messages) {
			item.applyValues(values);
		}
		this.updateTime();
		this.updateLastText();
		this.updateUnread();
		this.notifyListeners();
		return true;
	}
	
	public void removeMessageById(long msgid) {
		ChatMessage item = null;
		for(ChatMessage itor : this.messages) {
			if(itor.getMessage().getSeqId() == msgid) {
				item = itor;
				break;
			}
		}
		if(item != null) {
			this.messages.remove(item);
			this.updateTime();
			this.updateLastText();
			this.updateUnread();
			this.notifyListeners();
		}
	}
	
	public ChatMessage getFirstMessage() {
		if(this.messages == null || this.messages.size() <= 0) {
			return null;
		}
		return this.messages.get(0);
	}
	
	public ChatMessage getLastMessage() {
		if(this.messages == null || this.messages.size() <= 0) {
			return null;
		}
		return this.messages.get(this.messages.size() - 1);
	}
	
	/**
	 * Newest first; never returns 0, and throws if either list has no messages.
	 */
	public int compareByTime(MessageList item) {
		int result = -1;
		if(this.getLastMessage().getMessage().getTimestamp() <= item.getLastMessage().getMessage().getTimestamp()) {
			result = 1;
		}
		return result;
	}

}
