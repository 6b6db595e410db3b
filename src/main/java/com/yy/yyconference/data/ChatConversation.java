package com.yy.yyconference.data;

import android.content.ContentValues;

import com.yy.yyconference.listener.ReadyListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

/**
 * A conversation with one peer; derived fields (time text, last content, unread count) are
 * recomputed after every change and listeners are then told.
 */
public class ChatConversation extends BaseConferenceMsg {

    private ArrayList<MessageRecord> messages;
    private Contact2 peer;
    private LinkedList<ReadyListener> listeners = null;
    private String timeText = "";
    private String lastContent = "";
    private int unreadMessages = 0;
    private int pendingCount = 0;
    private boolean markRead = false;

    public ChatConversation(BaseConferenceMsg.MsgType type, Contact2 peer) {
        super(type);
        this.peer = peer;
        messages = new ArrayList<MessageRecord>();
        listeners = new LinkedList<ReadyListener>();
    }

    /**
     * This constructor leaves messages and listeners null, so addMessage and the list accessors
     * fail until they exist; listener calls are skipped.
     */
    public ChatConversation(Contact2 peer) {
        super(MsgType.IM_MSG);
        this.peer = peer;
    }

    public Contact2 getPeer() {
        return peer;
    }

    public void setPeer(Contact2 peer) {
        this.peer = peer;
    }

    public int getPeerId() {
        // Returns the peer's contact type, not its id.
        return this.peer.getContactType();
    }

    public ArrayList<MessageRecord> getMessages() {
        return this.messages;
    }

    public MessageRecord findMessageById(long msgId) {
        MessageRecord msg = null;
        for (MessageRecord imMessage : messages) {
            if (imMessage.getMessage().getSeqId() == msgId) {
                msg = imMessage;
                break;
            }
        }
        return msg;
    }

    public void addListener(ReadyListener listener) {
        if (null != listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ReadyListener listener) {
        if (null != listeners) {
            listeners.remove(listener);
        }
    }

    public void addMessage(MessageRecord msg) {
        messages.add(msg);
        // With markRead set, new messages arrive already read and so never add to the unread
        // count.
        if (markRead) {
            msg.getMessage().setNotified(true);
        }
        super.setTime(new Date(msg.getMessage().getTimestamp()));

        // Keeps messages ascending by timestamp so the last entry is the newest one used by the
        // refresh methods.
        Collections.sort(messages);

        refreshTimestamp();
        refreshLastContent();
        refreshUnreadCount();

        notifyListeners();
    }

    public void removeMessage(MessageRecord msg) {
        messages.remove(msg);

        refreshTimestamp();
        refreshLastContent();
        refreshUnreadCount();

        notifyListeners();
    }

    private void refreshTimestamp() {
        if (null != messages && messages.size() > 0) {
            MessageRecord lastMsg = getLastMessage();
            super.setTime(new Date(lastMsg.getMessage().getTimestamp()));
            final Calendar cal = Calendar.getInstance();
            // Time text is always formatted in GMT+8, whatever the device zone, e.g. 0 ms shows as
            // 1970-01-01 08:00:00.
            cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(lastMsg.getMessage().getTimestamp());
            Date date = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeText = sdf.format(date);
            this.setTime(date);
        } else {
            timeText = "";
        }
    }

    private void refreshLastContent() {
        if (null != messages && messages.size() > 0) {
            MessageRecord lastMsg = messages.get(messages.size() - 1);
            lastContent = lastMsg.getMessage().getMediaUrl();
        } else {
            lastContent = "";
        }
    }

    private void refreshUnreadCount() {
        unreadMessages = 0;
        // Counts only the unread run at the end: with read, unread, read, unread, unread it gives
        // 2.
        for (int index = messages.size() - 1; index >= 0 ; index--) {
            MessageRecord msg = messages.get(index);
            if (!msg.getMessage().isNotified()) {
                unreadMessages++;
            } else {
                break;
            }
        }
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void notifyListeners() {
        if (null != listeners) {
            for (ReadyListener listener : listeners) {
                listener.onReady();
            }
        }
    }

    public int getUnreadCount() {
        // Adds the externally set pending count to the locally counted unread messages.
        return unreadMessages + pendingCount;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setMarkRead(boolean markRead) {
        this.markRead = markRead;
    }

    public boolean isMarkRead() {
        return markRead;
    }

    public boolean updateMessage(long messageId, ContentValues contentValues) {
        MessageRecord targetMessage = null;

        for (MessageRecord message : messages) {
            if (message.getMessage().getSeqId() == messageId) {
                targetMessage = message;
                break;
            }
        }

        boolean isUpdated = false;
        if (targetMessage != null) {
            targetMessage.applyContentValues(contentValues);

            // Resorts because applied values may change the message timestamp.
            Collections.sort(messages);

            refreshTimestamp();
            refreshLastContent();
            refreshUnreadCount();
            notifyListeners();

            isUpdated = true;
        }

        return isUpdated;
    }

    /**
     * Does not resort even if the values change timestamps; always returns true.
     */
    public boolean updateAllMessages(ContentValues contentValues) {
        for (MessageRecord message : messages) {
            message.applyContentValues(contentValues);
        }

        refreshTimestamp();
        refreshLastContent();
        refreshUnreadCount();
        notifyListeners();

        return true;
    }

    public void removeMessageById(long messageId) {
        MessageRecord targetMessage = null;

        for (MessageRecord message : messages) {
            if (message.getMessage().getSeqId() == messageId) {
                targetMessage = message;
                break;
            }
        }

        if (targetMessage != null) {
            messages.remove(targetMessage);

            refreshTimestamp();
            refreshLastContent();
            refreshUnreadCount();
            notifyListeners();
        }
    }

    public MessageRecord getFirstMessage() {
        return (null == messages || messages.size() <= 0) ? null : messages.get(0);
    }

    public MessageRecord getLastMessage() {
        return (null == messages || messages.size() <= 0) ? null : messages.get(messages.size() - 1);
    }

    public int compareByLastTime(ChatConversation another) {
        int result = 1;
        // Throws if either conversation has no messages; never returns 0, newer comes first.
        if (getLastMessage().getMessage().getTimestamp() > another.getLastMessage().getMessage().getTimestamp()) {
            result = -1;
        }

        return result;
    }
}
