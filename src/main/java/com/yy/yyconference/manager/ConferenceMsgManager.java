/*
 * Builds one sorted list from the IM conversations plus, at most, the first new-buddy notice, as a
 * process-wide singleton. refresh rebuilds it from scratch and must run before getMessages
 * reflects current data. getMessages returns this live list rather than a copy.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.data.BaseConferenceMsg;
import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.listener.MessageListener;
import com.yy.yyconference.listener.Resettable;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Message manager that manage all message functions.
 */
public enum ConferenceMsgManager implements Resettable, MessageListener{
    INSTANCE;

    private ArrayList<BaseConferenceMsg> msgs = new ArrayList<>();
    private NotifyMessage currentMsg;
    private ArrayList<ChatConversation> pendingMsgs = new ArrayList<>();
    private ArrayList<NotifyMessage> historyMsgs = new ArrayList<>();

    public static ConferenceMsgManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<BaseConferenceMsg> getMessages()
    {
        return msgs;
    }

    public void refresh()
    {
        msgs.clear();

        pendingMsgs = IMConversationManager.getInstance().getConversations();
        historyMsgs = BuddyManager.getInstance().getNewBuddies();

        for (ChatConversation conversation : pendingMsgs)
        {
            msgs.add(conversation);
        }

        // Only the first buddy entry is added, and it becomes currentMsg; with none, currentMsg is
        // cleared. The final order comes from the natural ordering of BaseConferenceMsg.
        if (historyMsgs.size() > 0)
        {
            currentMsg = historyMsgs.get(0);
            msgs.add(currentMsg);
        }
        else {
            currentMsg = null;
        }

        Collections.sort(msgs);
    }

    @Override
    public void reset() {
        msgs.clear();
        // historyMsgs is the list object getNewBuddies returned, so clearing it also empties that
        // object; pendingMsgs and currentMsg are left unchanged.
        historyMsgs.clear();
    }

    @Override
    public void onMessage(MessageEnvelope message) {

    }

}
